/*
 * Sends four Electrum lookups for one stored record over a single WalletServerClient. Each reply,
 * whether success or failure, goes to the handler as a message whose what code names the request.
 * All replies pass through one synchronized send, which counts them and closes the connection when
 * the count reaches REQUESTS.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;

import com.daldera.hotwallet.greendao.TxRecordModel;

/**
 * Looks up one BTC-family record on its coin's Electrum server. Raw replies go to the handler:
 * the record's height and confirmations 20 (failure 21), the chain tip 18 (19), the raw
 * transaction 36 (35), the inputs and amounts 49 (50). The connection closes after the last reply.
 */
public class TxStatusThread extends Thread {
    /**
     * Must equal the number of requests issued in run, because the connection closes once this
     * many callbacks have reached send.
     */
    private static final int REQUESTS = 4;
    private final TxRecordModel record;
    private final Handler handler;
    private final Context context;
    private WalletServerClient client;
    private int answered;

    public TxStatusThread(TxRecordModel record, Handler handler, Context context) {
        this.record = record;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        client = new WalletServerClient(record.getCoinType(), 0);
        String address = record.getTxAddress();
        String hash = record.getTxHash();
        client.getTxHeightSafe(address, hash, new Reply(20, 21));
        // The header subscription uses StringCallback instead of Reply, but it still counts once
        // through send, with 18 or 19.
        client.subscribeHeadersSafe(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                send(18, result);
            }

            @Override
            public void onDone() {
                send(19, null);
            }
        });
        client.getTransactionSafe(hash, new Reply(36, 35));
        client.getTxDetails(address, hash, new Reply(49, 50));
    }

    /**
     * Synchronized so that two callbacks cannot interleave the increment and the disconnect check.
     * The message is queued before the count is checked, so the last reply is still delivered when
     * the connection closes.
     */
    private synchronized void send(int what, String result) {
        handler.sendMessage(handler.obtainMessage(what, result));
        if (++answered == REQUESTS) {
            client.disconnect();
        }
    }

    /** ErrorCallback as WalletServerClient uses it: onErrorMessage carries the reply, onDone a failure. */
    private class Reply implements ErrorCallback {
        private final int success;
        private final int failure;

        Reply(int success, int failure) {
            this.success = success;
            this.failure = failure;
        }

        @Override
        public void onErrorMessage(String result) {
            send(success, result);
        }

        @Override
        public void onDone() {
            send(failure, null);
        }
    }
}
