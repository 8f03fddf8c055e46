/*
 * Extends bitcoinj's Transaction for this app's coin parameter types. The parsing constructor
 * passes the payload through bitcoinForm before bitcoinj reads it. It keeps a copy of the original
 * bytes only when isOverwinter holds, then swaps the parsed outputs for ZcashOutput. getHash and
 * the two-argument serializer are the other places that depend on this state.
 */
package com.daldera.hotwallet;

import org.bitcoinj.core.Coin;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.core.VarInt;
import org.bitcoinj.script.Script;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 比特币类交易：bitcoinj 的 Transaction，参数为币种类型。
 * Zcash overwinter/sapling 交易（只含透明输入输出）去掉版本组和尾部后交给 bitcoinj 解析，
 * 交易哈希仍按原始字节计算。
 */
public class Transaction2 extends Transaction {

    /** 交易的币种参数（bitcoinj 的 params 字段的币种类型） */
    protected final NetworkParams params;
    /** Zcash overwinter 交易的原始字节，其他为 null */
    private final byte[] overwinterRaw;

    public Transaction2(NetworkParams params) {
        super(params);
        this.params = params;
        this.overwinterRaw = null;
    }

    public Transaction2(NetworkParams params, byte[] payload) {
        super(params, bitcoinForm(params, payload));
        this.params = params;
        this.overwinterRaw = isOverwinter(params, payload) ? payload.clone() : null;
        if (overwinterRaw != null) {
            // The outputs are copied before clearOutputs so the loop still has them after the
            // transaction's own list is emptied.
            List<TransactionOutput> outs = new ArrayList<TransactionOutput>(getOutputs());
            clearOutputs();
            for (TransactionOutput o : outs) {
                super.addOutput(new ZcashOutput(params, this, o.getValue(), o.getScriptBytes()));
            }
        }
    }

    private static boolean isOverwinter(NetworkParams params, byte[] payload) {
        // The fourth byte is the high byte of the little-endian version, so this tests the
        // version's top bit. Payloads of 4 bytes or fewer never count, and non-Zcash parameters
        // pass through unchanged.
        return params instanceof ZcashChain && payload.length > 4 && (payload[3] & 0x80) != 0;
    }

    /** Zcash overwinter 交易：版本、输入、输出、nLockTime（去掉版本组 id 和之后的字段） */
    private static byte[] bitcoinForm(NetworkParams params, byte[] payload) {
        if (!isOverwinter(params, payload)) return payload;
        // Starts past the 4-byte version and the 4-byte group id. Each input is a 36-byte
        // outpoint, a varint script length, the script and a 4-byte sequence. Each output is an
        // 8-byte value followed by a varint-prefixed script. For example, one input with a
        // 107-byte script moves pos from 8 to 9, then 45, then 157.
        int pos = 8;
        long ins = new VarInt(payload, pos).value;
        pos += VarInt.sizeOf(ins);
        for (long i = 0; i < ins; i++) {
            pos += 36;
            long len = new VarInt(payload, pos).value;
            pos += VarInt.sizeOf(len) + (int) len + 4;
        }
        long outs = new VarInt(payload, pos).value;
        pos += VarInt.sizeOf(outs);
        for (long i = 0; i < outs; i++) {
            pos += 8;
            long len = new VarInt(payload, pos).value;
            pos += VarInt.sizeOf(len) + (int) len;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(payload, 0, 4);
        // The length pos + 4 - 8 runs from offset 8 through the 4 lock-time bytes starting at pos.
        // If the outputs end at 200, this writes 196 bytes after the first 4.
        out.write(payload, 8, pos + 4 - 8);
        return out.toByteArray();
    }

    @Override
    public Sha256Hash getHash() {
        if (overwinterRaw == null) return super.getHash();
        // Hashes the kept original bytes, including the fields that bitcoinForm removed, and
        // reverses the digest before wrapping it.
        return new Sha256Hash(Utils.reverseBytes(Sha256Hash.createDouble(overwinterRaw).getBytes()));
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
        // Works on a plain Transaction reparsed from this one's bytes, so blanking its scripts
        // leaves this transaction's inputs untouched.
        Transaction copy = new Transaction(params, bitcoinSerialize());
        for (org.bitcoinj.core.TransactionInput in : copy.getInputs()) {
            in.setScriptSig(new org.bitcoinj.script.Script(new byte[0]));
        }
        stream.write(copy.bitcoinSerialize());
    }

    /** Zcash 输出：toString 中的地址为两字节版本的 t 地址 */
    private static final class ZcashOutput extends TransactionOutput {
        ZcashOutput(NetworkParams params, Transaction parent, Coin value, byte[] script) {
            super(params, parent, value, script);
        }

        @Override
        public String toString() {
            String text = super.toString();
            try {
                Script script = getScriptPubKey();
                // Other script types, and any RuntimeException while the address is rebuilt, leave
                // bitcoinj's text unchanged.
                if (!script.isSentToAddress() && !script.isPayToScriptHash()) return text;
                CoinType2 type = (CoinType2) getParams();
                // The address that bitcoinj printed is replaced with one that WalletAddress.of
                // builds from the coin's P2SH or address header.
                int version = script.isPayToScriptHash() ? type.getP2SHHeader() : type.getAddressHeader();
                return text.replace(script.getToAddress(type).toString(),
                        WalletAddress.of(type, version, script.getPubKeyHash()).toString());
            } catch (RuntimeException e) {
                return text;
            }
        }
    }
}
