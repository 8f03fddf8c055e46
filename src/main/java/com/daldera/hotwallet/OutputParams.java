/*
 * Fixed parameter set with id "output" that sets only the address, P2SH and WIF headers.
 */
package com.daldera.hotwallet;

/** 不属于任何币种的输出所用的参数（比特币的版本号） */
public class OutputParams extends NetworkParams {
    public OutputParams() {
        id = "output";
        addressHeader = 0;
        p2shHeader = 5;
        dumpedPrivateKeyHeader = 128;
        // The accepted codes are exactly the address and P2SH headers set above.
        acceptableAddressCodes = new int[]{0, 5};
    }
}
