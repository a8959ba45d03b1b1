package com.ixdevex.wallet.bean;

/**
 * Frozen jinyuan detail row: the same keys as a jinyuan detail row.
 */
public class FreezeJinyuanEntity extends JinyuanDetailEntity {

}
