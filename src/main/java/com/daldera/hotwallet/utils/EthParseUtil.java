/*
 * Decodes a hex-encoded RLP transaction into an EthTransactionInfo. Items 0–5 of the inner list
 * are read as nonce, gas price, gas limit, recipient, value and data, and the numeric ones are
 * converted to BigInteger. The recipient is left-padded back to 40 hex digits, and when the data
 * is long enough two call arguments are taken from it into a ContractInfo. The raw fields sit in
 * static variables that every call to parse overwrites.
 */
package com.daldera.hotwallet.utils;

import com.talravia.core.coins.eth.util.RLP;
import com.talravia.core.coins.eth.util.RLPItem;
import com.talravia.core.coins.eth.util.RLPList;
import com.daldera.hotwallet.BigIntegerUtil;
import org.spongycastle.util.encoders.Hex;
import com.daldera.hotwallet.model.ContractInfo;
import com.daldera.hotwallet.model.EthTransactionInfo;

import java.math.BigInteger;

public class EthParseUtil {
    /**
     * Shared static state: each parse call replaces these values, so they reflect only the most
     * recent transaction.
     */
    private static byte[] nonce;
    private static byte[] gasPrice;
    private static byte[] receiveAddress;
    private static byte[] gasLimit;
    private static byte[] value;
    private static byte[] input;
    private static String inputStr;

    public static EthTransactionInfo parse(String source) {
        EthTransactionInfo ethTransactionInfo = new EthTransactionInfo();

        byte[] txSouce = Hex.decode(source);
        RLPList decode2 = RLP.decode2(txSouce);
        // The top-level decoded list holds the transaction list as its first element.
        RLPList value = (RLPList) decode2.get(0);

        nonce = ((RLPItem) (value.get(0))).getRLPData();
        gasPrice = ((RLPItem) (value.get(1))).getRLPData();
        gasLimit = ((RLPItem) (value.get(2))).getRLPData();
        receiveAddress = ((RLPItem) (value.get(3))).getRLPData();
        // Qualified with the class name because the local RLPList named value hides this static
        // field.
        EthParseUtil.value = ((RLPItem) (value.get(4))).getRLPData();
        input = ((RLPItem) (value.get(5))).getRLPData();
        inputStr = null;

        BigInteger nonce1 = BigInteger.ZERO;
        // A failure here resets only the nonce to zero; inputStr then stays null.
        try {
            nonce1 = BigIntegerUtil.bytesToBigInteger(nonce);
            if (input != null) {
                inputStr = "0x" + Hex.toHexString(input);
            }
        } catch (Exception e) {
            nonce1 = BigInteger.ZERO;
        }

        BigInteger gasPrice1 = BigIntegerUtil.bytesToBigInteger(gasPrice);
        BigInteger gasLimit1 = BigIntegerUtil.bytesToBigInteger(gasLimit);

        // Converting through BigInteger loses leading zero bytes, e.g. an address starting with
        // 00ab comes back as "0xab…" with only 38 digits. The block below restores them.
        String receiveAddress1 = BigIntegerUtil.bytesToBigInteger(receiveAddress).toString();
        receiveAddress1 = EthUtil.toHexString(receiveAddress1);

        // 地址不足42位时在 "0x" 后补0
        if (receiveAddress1.length() < 42) {
            // Zeros are inserted at index 2, after "0x", so a 40-character result such as "0xab…"
            // becomes "0x00ab…" at 42 characters.
            String extra = "";
            int addExtraLen = 42 - receiveAddress1.length();

            for (int i = 0; i < addExtraLen; i++) {
                extra += "0";
            }

            StringBuilder builder = new StringBuilder(receiveAddress1);
            builder.insert(2, extra);
            receiveAddress1 = builder.toString();
        }

        BigInteger value1;
        // A null value field counts as zero.
        if (EthParseUtil.value != null) {
            value1 = BigIntegerUtil.bytesToBigInteger(EthParseUtil.value);
        } else {
            value1 = BigInteger.ZERO;
        }

        ethTransactionInfo.setNonce(nonce1);
        ethTransactionInfo.setGasPrice(gasPrice1);
        ethTransactionInfo.setGasLimit(gasLimit1);
        ethTransactionInfo.setReceiveAddress(receiveAddress1);
        ethTransactionInfo.setValue(value1);

        // When the data is shorter than 138 characters, no ContractInfo is attached.
        ContractInfo info = new ContractInfo();
        // 138 is "0x" plus an 8-digit selector plus two 64-digit words. The address is the last 40
        // digits of the first word (34 to 74), and the amount is the second word. The data is hex
        // encoded byte for byte, so leading zero digits are kept.
        if (inputStr != null && inputStr.length() >= 138) {
            info.setAddress("0x" + inputStr.substring(34, 74));
            info.setAmount("0x" + inputStr.substring(74, 138));
            ethTransactionInfo.setContractInfo(info);
        }
        return ethTransactionInfo;
    }
}
