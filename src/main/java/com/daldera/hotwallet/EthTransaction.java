/*
 * Wraps an Ethereum transaction built from sender, receiver, nonce, gas price, gas limit, value
 * and data, and exposes its encoding. It signs the transaction with a raw private key. The hash
 * field is only filled in by sign.
 */
package com.daldera.hotwallet;

import com.talravia.core.coins.eth.Transaction;
import com.talravia.core.coins.eth.crypto.SHA3Helper;
import org.spongycastle.util.encoders.Hex;

import java.math.BigInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EthTransaction implements TxRecord {
    private final Transaction transaction;
    private final JSONObject json;
    private final CoinType2 type;
    private String from;
    private String to;
    private BigInteger value;
    private BigInteger nonce;
    private BigInteger gasPrice;
    private BigInteger gasLimit;
    private JSONArray jsonInputs;
    private String hash;

    public EthTransaction(Address from, Address to, BigInteger nonce,
                          BigInteger gasPrice, BigInteger gasLimit,
                          BigInteger value, byte[] data) {
        this.type = from.getType();
        // The stored addresses keep the 0x prefix, while the wrapped transaction gets the bare hex
        // from getAddress.
        this.to = to.toString();
        this.from = from.toString();
        this.gasLimit = gasLimit;
        this.value = value;
        this.nonce = nonce;
        this.gasPrice = gasPrice;
        this.transaction = Transaction.create(to.getAddress(), value,
                nonce, gasPrice, gasLimit, data);
        this.json = new JSONObject();
        jsonInputs = new JSONArray();
    }

    public byte[] getEncoded() {
        return transaction.getEncoded();
    }

    public void sign(byte[] privateKey) {
        if (transaction != null) {
            transaction.sign(privateKey);
            // The hash is the SHA3 of the encoding after signing, as lowercase hex, so it changes
            // if sign is called again with another key.
            hash = Hex.toHexString(SHA3Helper.sha3(transaction.getEncoded()));
        }
    }

    @Override
    public String toString() {
        return transaction.toString();
    }
}
