/*
 * Builds the call data sent to a contract function. Function.fromJsonInterface reads the name and
 * input types of one JSON ABI entry. getCallData passes the arguments to encode. encode checks the
 * argument count and lays each argument into a 32-byte head slot; string and bytes values instead
 * go into a tail that the head points to by offset. encode then puts the 4-byte selector from
 * encodeSignature in front. Nothing is cached, so the selector is rehashed on every call.
 */
package com.talravia.core.coins.eth;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talravia.core.coins.eth.crypto.HashUtil;

import org.spongycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contract call data: the 4-byte function selector followed by the ABI-encoded arguments. */
public class CallTransaction {

    /** One function of a contract's JSON ABI. */
    public static class Function {
        private final String name;
        /**
         * Input types in ABI order, kept exactly as written in the JSON. They feed both the
         * signature text and the per-argument encoding, so a type spelled differently (e.g. "uint"
         * instead of "uint256") gives a different selector.
         */
        private final List<String> inputTypes = new ArrayList<>();

        private Function(String name) {
            this.name = name;
        }

        /** Reads a single function object of a JSON ABI, e.g. {"name":"f","inputs":[{"type":"string"}],...}. */
        public static Function fromJsonInterface(String json) {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            Function function = new Function(obj.get("name").getAsString());
            JsonArray inputs = obj.getAsJsonArray("inputs");
            // A missing "inputs" array gives a function with no arguments, whose signature is e.g.
            // "f()".
            if (inputs != null) {
                for (JsonElement input : inputs) {
                    function.inputTypes.add(input.getAsJsonObject().get("type").getAsString());
                }
            }
            return function;
        }

        /** Keccak-256 of "name(type1,type2,...)", first 4 bytes. */
        private byte[] encodeSignature() {
            String signature = name + "(" + String.join(",", inputTypes) + ")";
            return Arrays.copyOf(HashUtil.sha3(signature.getBytes(StandardCharsets.UTF_8)), 4);
        }

        /** Selector plus arguments: static values in the head, strings and bytes after it by offset. */
        private byte[] encode(Object... args) {
            // The count must match the ABI, because the offsets below assume exactly one 32-byte
            // head word per input.
            if (args.length != inputTypes.size()) {
                throw new IllegalArgumentException(name + " takes " + inputTypes.size() + " arguments");
            }
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            ByteArrayOutputStream tail = new ByteArrayOutputStream();
            for (int i = 0; i < args.length; i++) {
                String type = inputTypes.get(i);
                if (type.equals("string") || type.equals("bytes")) {
                    // A byte[] is used as is; otherwise a string argument is taken as UTF-8 text
                    // and a bytes argument as hex with any "0x" removed.
                    byte[] bytes = args[i] instanceof byte[] ? (byte[]) args[i]
                            : type.equals("string") ? args[i].toString().getBytes(StandardCharsets.UTF_8)
                            : Hex.decode(args[i].toString().replace("0x", ""));
                    // The head slot holds where this value's tail entry starts, counted from the
                    // first argument (after the selector). The head is 32 bytes per argument, so
                    // for register(string) with one argument the offset is 32*1+0 = 32.
                    put(head, word(BigInteger.valueOf(32L * args.length + tail.size())));
                    put(tail, word(BigInteger.valueOf(bytes.length)));
                    // The tail entry is a length word followed by the bytes zero-padded to a
                    // multiple of 32; e.g. a 53-byte string pads to (53+31)/32*32 = 64 bytes, so
                    // the tail grows by 96.
                    put(tail, Arrays.copyOf(bytes, (bytes.length + 31) / 32 * 32));
                } else {
                    put(head, encodeStatic(type, args[i]));
                }
            }
            // The tail goes after all head words, which is where the offsets computed above point.
            put(head, tail.toByteArray());
            byte[] selector = encodeSignature();
            byte[] body = head.toByteArray();
            // copyOf to the full length keeps the selector in bytes 0..3 and leaves zeros after
            // it, which arraycopy then overwrites with the body.
            byte[] out = Arrays.copyOf(selector, 4 + body.length);
            System.arraycopy(body, 0, out, 4, body.length);
            return out;
        }

        private static byte[] encodeStatic(String type, Object arg) {
            if (type.equals("bool")) {
                // Anything but Boolean.TRUE, including the string "true", encodes as 0.
                return word(Boolean.TRUE.equals(arg) ? BigInteger.ONE : BigInteger.ZERO);
            }
            // Reached only for fixed-size bytesN, since plain "bytes" was already handled as
            // dynamic. The value is left-aligned and zero-padded, or cut, to 32 bytes.
            if (type.startsWith("bytes")) {
                byte[] b = arg instanceof byte[] ? (byte[]) arg : Hex.decode(arg.toString().replace("0x", ""));
                return Arrays.copyOf(b, 32);
            }
            if (type.equals("address") || type.startsWith("uint") || type.startsWith("int")) {
                BigInteger n;
                if (arg instanceof byte[]) {
                    n = new BigInteger(1, (byte[]) arg);
                } else if (arg instanceof BigInteger) {
                    n = (BigInteger) arg;
                } else if (arg instanceof Number) {
                    // Other Number types go through longValue, so any fractional part is dropped.
                    n = BigInteger.valueOf(((Number) arg).longValue());
                } else {
                    String s = arg.toString();
                    // Addresses are always read as hex. Other strings are hex only with a "0x"
                    // prefix and decimal otherwise; e.g. "0x10" and "16" both give 16.
                    n = type.equals("address") || s.startsWith("0x")
                            ? new BigInteger(s.replace("0x", ""), 16) : new BigInteger(s);
                }
                return word(n);
            }
            // Any type not matched above ends here with an exception.
            throw new IllegalArgumentException("Unsupported ABI type " + type);
        }

        private static void put(ByteArrayOutputStream out, byte[] b) {
            out.write(b, 0, b.length);
        }

        /** A 32-byte two's-complement word. */
        private static byte[] word(BigInteger n) {
            // toByteArray may carry a leading sign byte (255 gives 00 ff). The bytes are
            // right-aligned and, when there are more than 32, only the low 32 are kept.
            byte[] b = n.toByteArray();
            byte[] out = new byte[32];
            if (n.signum() < 0) {
                // Negative values are sign-extended with 0xff; e.g. -1 gives 32 bytes of 0xff.
                Arrays.fill(out, (byte) 0xff);
            }
            int len = Math.min(b.length, 32);
            System.arraycopy(b, b.length - len, out, 32 - len, len);
            return out;
        }
    }

    /**
     * The selector followed by the encoded arguments, ready to use as a transaction's data field.
     */
    public static byte[] getCallData(Function function, Object... args) {
        return function.encode(args);
    }
}
