/*
 * Orders transaction records for display in place, using the comparator below.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.greendao.TxRecordModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {

    /**
     * 未确认（还没有区块时间）的记录排在最前，其余按区块时间从新到旧；原地排序并返回同一个列表。
     */
    public static List<TxRecordModel> sortList(List<TxRecordModel> list) {
        // The list must be modifiable, because it is sorted in place and the same object is
        // returned.
        Collections.sort(list, new Comparator<TxRecordModel>() {
            @Override
            public int compare(TxRecordModel a, TxRecordModel b) {
                // A block time of 0 marks an unconfirmed record, and such records go ahead of
                // every confirmed one. Collections.sort is stable, so pending records keep their
                // order. Example: block times 100, 0, 300, 0 become 0, 0, 300, 100.
                boolean pa = a.getBlockTime() == 0, pb = b.getBlockTime() == 0;
                if (pa != pb) {
                    return pa ? -1 : 1;
                }
                return Long.compare(b.getBlockTime(), a.getBlockTime());
            }
        });
        return list;
    }
}
