/*
 * Receives loaded TxRecordModel transaction lists, with onDone as a separate completion signal.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.greendao.TxRecordModel;

import java.util.List;

public interface TxRecordListCallback {
    /**
     * 返回交易记录列表
     */
    public void onTxRecordsLoaded(List<TxRecordModel> list);

    /**
     * 本次操作结束
     */
    public void onDone();
}
