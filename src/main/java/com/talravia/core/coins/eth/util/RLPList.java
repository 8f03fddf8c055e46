/*
 * A decoded list that is itself an ArrayList of its elements and also carries its own encoded
 * bytes, which RLP sets while decoding.
 */
package com.talravia.core.coins.eth.util;

import java.util.ArrayList;

/** A decoded RLP list; its elements are RLPItem or RLPList. */
public class RLPList extends ArrayList<RLPElement> implements RLPElement {
    private byte[] rlpData;

    /**
     * Package-private, so only the decoder sets it; a list built any other way returns null from
     * getRLPData.
     */
    void setRLPData(byte[] rlpData) {
        this.rlpData = rlpData;
    }

    /** The list's own encoding, prefix included. */
    @Override
    public byte[] getRLPData() {
        return rlpData;
    }
}
