/*
 * Checks CoinUtil.isNemAddress on valid addresses with and without dashes, on one with a single
 * changed character and on one that is too short.
 */
package com.daldera.hotwallet.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The NEM address check that the contact, broadcast and balance screens rest on: Base32, then a Keccak checksum. */
public class NemAddressTest {
    @Test
    public void checksumDecidesAndDashesAreIgnored() {
        assertTrue(CoinUtil.isNemAddress("NADQ4FI4EMVDCOB7IZGVIW3CNFYHO7UFRT7KVT5Y"));
        assertTrue(CoinUtil.isNemAddress("NADQ4F-I4EMVD-COB7IZ-GVIW3C-NFYHO7-UFRT7K-VT5Y"));
        assertTrue(CoinUtil.isNemAddress("NDAGG6Q6E2L7HES3CIA3VGQVPM7EFZKUC7ULNBSX"));
        // Same as the first address except its last character, so the checksum is what rejects it.
        assertFalse(CoinUtil.isNemAddress("NADQ4FI4EMVDCOB7IZGVIW3CNFYHO7UFRT7KVT5A"));
        // 39 characters instead of 40.
        assertFalse(CoinUtil.isNemAddress("NADQ4FI4EMVDCOB7IZGVIW3CNFYHO7UFRT7KVT5"));
    }
}
