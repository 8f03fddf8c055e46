/*
 * Parses a hex-encoded transaction that has a flag byte after the version into bitcoinj input and
 * output lists, returned in a ParseResult. parse decodes the hex, reads the version and a VarInt,
 * then calls readInputs and readOutputs in that order. All of these share the payload and one
 * cursor, which only the read helpers and the loops advance. Each input or output object is built
 * at the cursor, and the loop then steps past it using its script length.
 * optimalEncodingMessageSize adds up the byte size of everything read.
 */
package com.talravia.core.util;

import com.daldera.hotwallet.CoinType2;
import org.spongycastle.util.encoders.Hex;
import com.daldera.hotwallet.utils.ParseResult;
import com.daldera.hotwallet.Transaction2;

import java.util.ArrayList;
import java.util.List;
import org.bitcoinj.core.ProtocolException;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.core.VarInt;

public class WitnessParseUtil {

    public static final int MAX_SIZE = 0x02000000;          // 32M bytes

    /**
     * Flags used to indicate tx flags
     */
    byte flags = 0;
    /**
     * The version of this transaction.
     */
    long version;
    List<TransactionInput> inputs;
    List<TransactionOutput> outputs;

    Transaction2 transaction;
    byte[] payload;
    protected int cursor;
    int optimalEncodingMessageSize = 0;

    /**
     * Length of an input's outpoint: hash(32) + index(4).
     */
    static final int MESSAGE_LENGTH = 36;


    private void readInputs(CoinType2 coinType) {
        flags = readBytes(1)[0];
        optimalEncodingMessageSize++;
        long inputSize = readVarInt();
        optimalEncodingMessageSize += VarInt.sizeOf(inputSize);
        // checkedCount rejects an impossible count before the list is allocated with it as
        // capacity.
        inputs = new ArrayList<>(checkedCount(inputSize));
        for (long i = 0; i < inputSize; ++i) {
            // The constructor receives the cursor by value, so this loop must move the cursor past
            // the input itself.
            TransactionInput input = new TransactionInput(coinType, transaction, payload, cursor, false, false);
            inputs.add(input);
            // Skips the 36-byte outpoint to read the script length, leaving the cursor at the
            // script start; adding scriptLen + 4 then passes the script and the 4-byte sequence.
            // Example: a 107-byte script adds 36 + 1 + 107 + 4 = 148 to the size.
            long scriptLen = readVarInt(MESSAGE_LENGTH);
            optimalEncodingMessageSize += MESSAGE_LENGTH + VarInt.sizeOf(scriptLen) + scriptLen + 4;
            cursor += scriptLen + 4;
        }
    }

    private void readOutputs(CoinType2 coinType) {
        long outSize = readVarInt();
        optimalEncodingMessageSize += VarInt.sizeOf(outSize);
        outputs = new ArrayList<>(checkedCount(outSize));
        for (long i = 0; i < outSize; ++i) {
            TransactionOutput output = new TransactionOutput(coinType, transaction, payload, cursor, false, false);
            outputs.add(output);
            // Skips the 8-byte value to read the script length; for example, a 25-byte script adds
            // 8 + 1 + 25 = 34 to the size.
            long scriptLen = readVarInt(8);
            optimalEncodingMessageSize += 8 + VarInt.sizeOf(scriptLen) + scriptLen;
            cursor += scriptLen;
        }
    }

    public ParseResult parse(CoinType2 coinType, String txString) {
        ParseResult result = new ParseResult();
        transaction = new Transaction2(coinType);
        payload = Hex.decode(txString);
        cursor = 0;

        version = readUint32();
        // Restarts the size at 4 for the version, replacing any total left from an earlier parse.
        optimalEncodingMessageSize = 4;

        // This VarInt's value is not kept, only its size; readInputs then reads the one-byte flag
        // and the real input count.
        long inputSize = readVarInt();
        optimalEncodingMessageSize += VarInt.sizeOf(inputSize);

        readInputs(coinType);
        readOutputs(coinType);
        result.setInputs(inputs);
        result.setOutputs(outputs);
        return result;
    }

    /**
     * Every element of a list occupies at least one byte, so a count larger
     * than the bytes left in the payload cannot be valid.
     */
    private int checkedCount(long count) {
        // Example: with 10 bytes left, a count of 11 is rejected. Negative values arise from
        // VarInts above Long.MAX_VALUE.
        if (count < 0 || count > payload.length - cursor) {
            throw new ProtocolException("Claimed element count too large: " + count);
        }
        // The cast cannot overflow, because the count is at most the remaining byte count, which
        // is an int.
        return (int) count;
    }

    protected byte[] readBytes(int length) {
        if (length > MAX_SIZE) {
            throw new ProtocolException("Claimed value length too large: " + length);
        }
        try {
            byte[] b = new byte[length];
            // An out-of-range copy throws before the cursor moves, so a failed read leaves the
            // cursor unchanged.
            System.arraycopy(payload, cursor, b, 0, length);
            cursor += length;
            return b;
        } catch (IndexOutOfBoundsException e) {
            throw new ProtocolException(e); // Repackage exception to something more specific.
        }
    }

    /**
     * Reads an unsigned 32 bit integer at the cursor.
     */
    protected long readUint32() {
        try {
            // bitcoinj reads the four bytes little-endian; the cursor advances only after the read
            // succeeds.
            long u = Utils.readUint32(payload, cursor);
            cursor += 4;
            return u;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Reads a VarInt at the cursor and returns its value.
     */
    protected long readVarInt() {
        return this.readVarInt(0);
    }
    // skips offset bytes, then reads a VarInt
    protected long readVarInt(int offset) {
        try {
            VarInt varint = new VarInt(payload, cursor + offset);
            // Moves past both the skipped bytes and the VarInt; for example, offset 36 with a
            // 1-byte VarInt moves the cursor 37.
            cursor += offset + varint.getSizeInBytes();
            return varint.value;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ProtocolException(e);
        }
    }


}
