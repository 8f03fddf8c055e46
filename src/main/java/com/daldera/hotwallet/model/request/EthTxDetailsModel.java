/*
 * Response wrapper for a JSON-RPC block query. The timestamp stays the raw hex string, so callers
 * must parse it; for example, "0x5f5e100" is 100000000 seconds.
 */
package com.daldera.hotwallet.model.request;

/**
 * eth_getBlockByHash 的返回：只用到区块时间（十六进制秒）。
 */
public class EthTxDetailsModel implements java.io.Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements java.io.Serializable {
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }
    }
}
