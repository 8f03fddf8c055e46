/*
 * Shared zero-value output with no parent transaction and a fixed script, reached through
 * getInstance.
 */
package com.daldera.hotwallet;

import org.spongycastle.util.encoders.Hex;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.TransactionOutput;

public class EmptyOutput extends TransactionOutput {
    /**
     * The value is Coin.ZERO and the parent transaction is null; the script bytes come from a
     * fixed hex string.
     */
    private static EmptyOutput INSTANCE = new EmptyOutput(
            new EmptyParams(),
            null,
            Coin.ZERO,
            Hex.decode("76a914000000000000000000000000000000000000000088ac"));

    private EmptyOutput(OutputParams params, Transaction2 tx, Coin value, byte[] scriptBytes) {
        super(params, tx, value, scriptBytes);
    }

    public static EmptyOutput getInstance() {
        synchronized (EmptyOutput.class) {
            return INSTANCE;
        }
    }

    @Override
    public int getIndex() {
        // With no parent transaction there is no position to report, so any call throws.
        throw new IllegalArgumentException("Empty outputs don't have indexes");
    }

    static class EmptyParams extends OutputParams {}
}
