/*
 * Reads the version, segwit marker and flag, then the input and output lists from a hex
 * transaction, creating a TransactionInput or TransactionOutput at each element's start offset.
 * parse resets the shared payload and cursor, and readInputs must run before readOutputs because
 * both advance the same cursor. Witness data and lock time are never read.
 * optimalEncodingMessageSize tallies the bytes that are consumed.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.CoinType2;
import org.spongycastle.util.encoders.Hex;
import com.daldera.hotwallet.Transaction2;

import java.util.ArrayList;
import java.util.List;
import org.bitcoinj.core.ProtocolException;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.core.VarInt;

/**
 * Walks a hex-encoded segwit transaction in wire order: version, marker, flag, inputs, outputs.
 * The cursor only moves forward within one parse, and each instance holds its own payload.
 */
public class WitnessParseUtil{
    public static final int MAX_SIZE = 0x02000000;
    protected int cursor;
    Transaction2 transaction ;
    byte[] payload ;
    long version ;
    byte flags=0;
    List<TransactionInput> inputs ;
    List<TransactionOutput> outputs ;
    int optimalEncodingMessageSize=0;
    static final int MESSAGE_LENGTH = 36;

    public ParseResult parse(CoinType2 type2, String txKid){
        ParseResult result = new ParseResult();
        transaction = new Transaction2(type2);
        payload = Hex.decode(txKid);
        cursor = 0;
        //读取版本号
        version=readUint32();
        optimalEncodingMessageSize=4;
        //读取标记字节
        long inputsSize = readVarInt();
        optimalEncodingMessageSize += VarInt.sizeOf(inputsSize);
        readInputs(type2);
        readOutputs(type2);
        result.setInputs(inputs);
        result.setOutputs(outputs);
        return result;
    }
    private void readInputs(CoinType2 type2) {
        // The flag byte follows the marker; it is stored but not checked.
        flags=readBytes(1)[0];
        optimalEncodingMessageSize+=1;
        //解析输入
        long inputsSize = readVarInt();
        optimalEncodingMessageSize += VarInt.sizeOf(inputsSize);

        inputs = new ArrayList<>((int) inputsSize);
        for (long i = 0; i < inputsSize; i++) {
            // 创建输入
            TransactionInput txIn=new TransactionInput(type2,transaction, payload, cursor, false, false);
            inputs.add(txIn);
            //读取input
            long scriptLen=readVarInt(MESSAGE_LENGTH);
            optimalEncodingMessageSize+=MESSAGE_LENGTH+VarInt.sizeOf(scriptLen)+scriptLen+4;
            // Moves past the script and the 4-byte sequence, so the cursor lands on the next
            // input.
            cursor+=4+scriptLen;
        }
    }
    private void readOutputs(CoinType2 type2) {
        //解析输出
        long outputsSize = readVarInt();
        optimalEncodingMessageSize += VarInt.sizeOf(outputsSize);
        outputs = new ArrayList<>((int) outputsSize);
        for (long i = 0; i < outputsSize; i++) {
            // 创建输出
            TransactionOutput txOut=new TransactionOutput(type2,transaction, payload, cursor, false, false);
            outputs.add(txOut);
            //读取output
            long scriptLen=readVarInt(8);
            optimalEncodingMessageSize+=8+VarInt.sizeOf(scriptLen)+scriptLen;

            cursor+= scriptLen;
        }
    }
    protected byte[] readBytes(int length)  {
        // Rejects lengths above 32 MiB before allocating. Out-of-range copies surface as
        // ProtocolException, and the cursor moves only after a successful copy.
        if (length > MAX_SIZE) {
            throw new ProtocolException("Claimed value length too large: " + length);
        }
        try {
            byte[] b = new byte[length];
            System.arraycopy(payload, cursor, b, 0, length);
            cursor += length;
            return b;
        } catch (IndexOutOfBoundsException e) {
            throw new ProtocolException(e);
        }
    }
    protected long readUint32()  {
        try {
            // bitcoinj reads the four bytes little-endian into a long, so the result is never
            // negative.
            long u = Utils.readUint32(payload, cursor);
            cursor += 4;
            return u;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ProtocolException(e);
        }
    }
    protected long readVarInt()  {
        return readVarInt(0);
    }

    protected long readVarInt(int offset)  {
        try {
            // Reading starts offset bytes past the cursor. For example, offset 36 with a one-byte
            // VarInt of 25 returns 25 and advances the cursor by 37.
            VarInt varInt = new VarInt(payload, cursor + offset);
            cursor += offset + varInt.getSizeInBytes();
            return varInt.value;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ProtocolException(e);
        }
    }


}
