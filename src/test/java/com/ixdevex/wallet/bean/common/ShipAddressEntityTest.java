/*
 * Checks that ShipAddressEntity equality and hashCode follow uaid alone, so that list lookups
 * match an entry whatever its name.
 */
package com.ixdevex.wallet.bean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** ShipAddressActivity finds the editor's returned copy (a new object) by indexOf and remove. */
public class ShipAddressEntityTest {

    @Test
    public void copyFromTheEditorFindsItsEntry() {
        List<ShipAddressEntity> list = new ArrayList<>();
        list.add(address("1", "home"));
        list.add(address("2", "office"));
        list.add(address("3", "shop"));

        ShipAddressEntity edited = address("2", "new office");
        // Same uaid, different name: indexOf finds position 1, and the hash codes agree.
        assertEquals(1, list.indexOf(edited));
        assertEquals(edited.hashCode(), list.get(1).hashCode());
        // Even a null name matches the entry with uaid 3, which is removed, leaving two entries.
        assertTrue(list.remove(address("3", null)));
        assertEquals(2, list.size());
        assertEquals(-1, list.indexOf(address("4", "home")));
        // The uaids 1 and 10 are compared as whole values, not by prefix.
        assertNotEquals(address("1", "a"), address("10", "a"));
    }

    private static ShipAddressEntity address(String uaid, String name) {
        ShipAddressEntity entity = new ShipAddressEntity();
        entity.setUaid(uaid);
        entity.setName(name);
        return entity;
    }
}
