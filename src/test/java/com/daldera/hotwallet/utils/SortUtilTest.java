/*
 * Checks that SortUtil.sortList puts pending records, those with block time 0, first and the rest
 * newest first, reordering the given list itself.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.greendao.TxRecordModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SortUtilTest {

    /**
     * Only hash and block time are set; the hash is just a label for reading the order back.
     */
    private static TxRecordModel record(String hash, long blockTime) {
        TxRecordModel m = new TxRecordModel();
        m.setTxHash(hash);
        m.setBlockTime(blockTime);
        return m;
    }

    @Test
    public void pendingFirstThenNewestFirstInPlace() {
        List<TxRecordModel> list = new ArrayList<>();
        list.add(record("old", 100));
        list.add(record("pending1", 0));
        list.add(record("new", 300));
        list.add(record("mid", 200));
        list.add(record("pending2", 0));
        List<TxRecordModel> sorted = SortUtil.sortList(list);
        // The returned list is the argument itself, sorted in place, not a copy.
        assertSame(list, sorted);
        StringBuilder order = new StringBuilder();
        for (TxRecordModel m : sorted) {
            order.append(m.getTxHash()).append(' ');
        }
        assertEquals("pending1 pending2 new mid old ", order.toString());
    }
}
