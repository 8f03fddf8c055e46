/*
 * Holds one decoded byte string. An empty string is reported as null, which readers such as
 * Transaction turn back into an empty array or zero.
 */
package com.talravia.core.coins.eth.util;

/** A decoded RLP byte string. */
public class RLPItem implements RLPElement {
    private final byte[] data;

    public RLPItem(byte[] data) {
        this.data = data;
    }

    /** The item's bytes; null for the empty string (how RLP writes zero). */
    @Override
    public byte[] getRLPData() {
        return data.length == 0 ? null : data;
    }
}
