package com.daldera.hotwallet;

import org.bitcoinj.core.Coin;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionOutput;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 比特币类交易：bitcoinj 的 Transaction，参数为币种类型。
 */
public class Transaction2 extends Transaction {

    /** 交易的币种参数（bitcoinj 的 params 字段的币种类型） */
    protected final NetworkParams params;

    public Transaction2(NetworkParams params) {
        super(params);
        this.params = params;
    }

    public Transaction2(NetworkParams params, byte[] payload) {
        super(params, payload);
        this.params = params;
    }

    /** 按地址添加输出 */
    public TransactionOutput addOutput(Coin value, WalletAddress address) {
        return super.addOutput(value, address);
    }

    @Override
    protected void bitcoinSerializeToStream(OutputStream stream) throws IOException {
        bitcoinSerializeToStream(stream, true);
    }

    /** includeSigScript 为 false 时各输入的签名脚本按空脚本写出 */
    protected void bitcoinSerializeToStream(OutputStream stream, boolean includeSigScript) throws IOException {
        if (includeSigScript) {
            super.bitcoinSerializeToStream(stream);
            return;
        }
        Transaction copy = new Transaction(params, bitcoinSerialize());
        for (org.bitcoinj.core.TransactionInput in : copy.getInputs()) {
            in.setScriptSig(new org.bitcoinj.script.Script(new byte[0]));
        }
        stream.write(copy.bitcoinSerialize());
    }
}
