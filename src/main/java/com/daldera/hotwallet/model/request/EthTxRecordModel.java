package com.daldera.hotwallet.model.request;

/**
 * Gson form of an eth_getTransactionByHash reply; result is null while the node does not know the
 * transaction.
 */
public class EthTxRecordModel {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String blockNumber;
        private String blockHash;

        public String getBlockNumber() {
            return blockNumber;
        }

        public String getBlockHash() {
            return blockHash;
        }
    }
}
