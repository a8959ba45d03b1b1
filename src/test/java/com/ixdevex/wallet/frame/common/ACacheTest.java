/*
 * Clears the ACache singleton by reflection around each test and between writing and reading, so a
 * second ACache.get must read values back from storage. Overwrites, keys with odd characters and
 * never-written keys are checked.
 */
package com.ixdevex.wallet.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** AppInitLoader keeps the place tree here and reads it again on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    /**
     * Running it both before and after keeps an instance made elsewhere from being reused here and
     * keeps this test's instance from leaking out.
     */
    @Before
    @After
    public void forgetInstance() throws Exception {
        Field instance = ACache.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // mInstance is static, so null is passed as the target object.
        instance.set(null, null);
    }

    @Test
    public void valuesOutliveTheInstance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(context);
        cache.put("config_province", "[{\"name\":\"浙江省\"}]");
        cache.put("config_area", "old");
        // A second put under the same key replaces the first value.
        cache.put("config_area", "new");
        // A key containing a slash and a colon still reads back unchanged.
        cache.put("a/b:c", "odd key");

        forgetInstance(); // as after a restart of the process
        ACache again = ACache.get(context);
        assertEquals("[{\"name\":\"浙江省\"}]", again.getAsString("config_province"));
        assertEquals("new", again.getAsString("config_area"));
        assertEquals("odd key", again.getAsString("a/b:c"));
        // A key that was never written reads back as null.
        assertNull(again.getAsString("config_updatetime"));
    }
}
