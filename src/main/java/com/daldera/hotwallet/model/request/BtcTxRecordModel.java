/*
 * Holds a JSON-RPC style reply: a numeric id, the jsonrpc string and a list of ResultBean rows,
 * each giving a transaction hash with its height, timestamp and diff value. Unlike the other
 * request models it does not implement Serializable.
 */
package com.daldera.hotwallet.model.request;

import java.util.List;

public class BtcTxRecordModel {

    private int id;
    private String jsonrpc;
    private List<ResultBean> result;

    public int getId() {
        return id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One entry of result; the getters return the stored values unchanged, with 0 for any number
     * and null for the hash when never set.
     */
    public static class ResultBean {

        private int diff;
        private int height;
        private int timestamp;
        private String tx_hash;

        public int getDiff() {
            return diff;
        }

        public int getHeight() {
            return height;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getTx_hash() {
            return tx_hash;
        }

        public void setDiff(int diff) {
            this.diff = diff;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTx_hash(String tx_hash) {
            this.tx_hash = tx_hash;
        }
    }
}
