/*
 * Response wrapper for a JSON-RPC transaction lookup. Block number and hash are raw hex strings,
 * for example "0x10" for block 16. The result itself is null when the node doesn't know the hash.
 */
package com.daldera.hotwallet.model.request;

/**
 * eth_getTransactionByHash 的返回：所在区块高度和区块哈希（十六进制），未打包时为 null。
 */
public class EthTxRecordModel implements java.io.Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements java.io.Serializable {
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
