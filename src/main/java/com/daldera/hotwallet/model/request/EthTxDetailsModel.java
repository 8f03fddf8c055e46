package com.daldera.hotwallet.model.request;

/**
 * Gson form of an eth_getBlockByHash reply: the block's timestamp (hex seconds).
 */
public class EthTxDetailsModel {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }
    }
}
