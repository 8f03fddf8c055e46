/*
 * Stand-in for the ETH and ETC nodes the app talks to (JSON-RPC over HTTP POST, ports 18759 and 18758). Signed
 * transactions are RLP-decoded, their sender is recovered from the signature (EIP-155 or not), nonce and balance
 * are checked, and value, gas and ERC20 transfers are applied to the ledgers in Chains.EthChain.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.spongycastle.crypto.digests.SHA3Digest;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class EthNode implements StandInServer.Handler {
    static final String TRANSFER = "a9059cbb", BALANCE_OF = "70a08231", DECIMALS = "313ce567", TOTAL_SUPPLY = "18160ddd";
    static final String EOS_CROWDSALE = "0xd0a6e6c54dbc68db5db3a091b171a77407ff7ccf";
    static final String REGISTER = Utils.HEX.encode(Arrays.copyOf(keccak("register(string)".getBytes(StandardCharsets.UTF_8)), 4));

    final Chains chains;

    EthNode(Chains chains) {
        this.chains = chains;
    }

    static void start(Chains chains) throws Exception {
        EthNode node = new EthNode(chains);
        for (Chains.EthChain c : chains.ethByName.values()) StandInServer.http(c.rpcPort, null, node);
    }

    // ---- helpers ----

    static byte[] keccak(byte[] in) {
        SHA3Digest d = new SHA3Digest(256);
        d.update(in, 0, in.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    static String address(ECKey key) {
        byte[] pub = key.decompress().getPubKey();
        byte[] h = keccak(Arrays.copyOfRange(pub, 1, pub.length));
        return "0x" + Utils.HEX.encode(Arrays.copyOfRange(h, 12, 32));
    }

    static String hex(BigInteger v) {
        return "0x" + v.toString(16);
    }

    static BigInteger num(String hex) {
        hex = hex.startsWith("0x") ? hex.substring(2) : hex;
        return hex.isEmpty() ? BigInteger.ZERO : new BigInteger(hex, 16);
    }

    static byte[] bytes(String hex) {
        hex = hex.startsWith("0x") ? hex.substring(2) : hex;
        return Utils.HEX.decode(hex.toLowerCase());
    }

    /** RLP: an item is a byte[] or a List of items. */
    static Object rlpDecode(byte[] b, int[] pos) {
        int p = pos[0], first = b[p] & 0xff;
        if (first < 0x80) {
            pos[0] = p + 1;
            return new byte[]{b[p]};
        }
        boolean list = first >= 0xc0;
        int base = list ? 0xc0 : 0x80, len, start;
        if (first - base <= 55) {
            len = first - base;
            start = p + 1;
        } else {
            int ll = first - base - 55;
            len = new BigInteger(1, Arrays.copyOfRange(b, p + 1, p + 1 + ll)).intValueExact();
            start = p + 1 + ll;
        }
        pos[0] = start + len;
        if (!list) return Arrays.copyOfRange(b, start, start + len);
        List<Object> items = new ArrayList<>();
        int[] q = {start};
        while (q[0] < start + len) items.add(rlpDecode(b, q));
        return items;
    }

    static byte[] rlpEncode(Object item) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] payload;
        int base;
        if (item instanceof byte[]) {
            payload = (byte[]) item;
            if (payload.length == 1 && (payload[0] & 0xff) < 0x80) return payload;
            base = 0x80;
        } else {
            ByteArrayOutputStream inner = new ByteArrayOutputStream();
            for (Object o : (List<?>) item) inner.writeBytes(rlpEncode(o));
            payload = inner.toByteArray();
            base = 0xc0;
        }
        if (payload.length <= 55) {
            out.write(base + payload.length);
        } else {
            byte[] l = unsigned(BigInteger.valueOf(payload.length));
            out.write(base + 55 + l.length);
            out.writeBytes(l);
        }
        out.writeBytes(payload);
        return out.toByteArray();
    }

    static byte[] unsigned(BigInteger v) {
        byte[] b = v.toByteArray();
        int i = 0;
        while (i < b.length && b[i] == 0) i++;
        return Arrays.copyOfRange(b, i, b.length);
    }

    static String word(BigInteger v) {
        return String.format("0x%64s", v.toString(16)).replace(' ', '0');
    }

    static JsonObject reply(JsonElement id, JsonElement result) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.addProperty("jsonrpc", "2.0");
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    static JsonObject error(JsonElement id, int code, String message) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.addProperty("jsonrpc", "2.0");
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        o.add("error", e);
        return o;
    }

    // ---- JSON-RPC ----

    @Override
    public StandInServer.Reply handle(StandInServer.Request r, int port) {
        Chains.EthChain chain = null;
        for (Chains.EthChain c : chains.ethByName.values()) if (c.rpcPort == port) chain = c;
        JsonElement body = JsonParser.parseString(r.text());
        if (body.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : body.getAsJsonArray()) out.add(call(chain, e.getAsJsonObject()));
            return StandInServer.Reply.json(out);
        }
        return StandInServer.Reply.json(call(chain, body.getAsJsonObject()));
    }

    JsonObject call(Chains.EthChain c, JsonObject req) {
        JsonElement id = req.has("id") ? req.get("id") : JsonNull.INSTANCE;
        String method = req.get("method").getAsString();
        JsonArray params = req.has("params") && req.get("params").isJsonArray() ? req.getAsJsonArray("params") : new JsonArray();
        try {
            synchronized (c) {
                return reply(id, dispatch(c, method, params));
            }
        } catch (RpcError e) {
            return error(id, e.code, e.getMessage());
        } catch (Exception e) {
            return error(id, -32602, "invalid params: " + e);
        }
    }

    static class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    JsonElement dispatch(Chains.EthChain c, String method, JsonArray p) {
        switch (method) {
            case "eth_blockNumber":
                return new com.google.gson.JsonPrimitive(hex(BigInteger.valueOf(c.height)));
            case "eth_gasPrice":
                return new com.google.gson.JsonPrimitive(hex(c.gasPrice));
            // Ignores the block tag in the second parameter and always reads the current ledger,
            // whereas an Ethereum node answers for the block that was asked for;
            // eth_getTransactionCount below does the same.
            case "eth_getBalance":
                return new com.google.gson.JsonPrimitive(hex(c.balance(p.get(0).getAsString())));
            case "eth_getTransactionCount":
                return new com.google.gson.JsonPrimitive(hex(BigInteger.valueOf(c.nonce(p.get(0).getAsString()))));
            case "eth_call":
                return new com.google.gson.JsonPrimitive(ethCall(c, p.get(0).getAsJsonObject()));
            case "eth_sendRawTransaction":
                return new com.google.gson.JsonPrimitive(send(c, p.get(0).getAsString()));
            case "eth_getTransactionByHash": {
                Chains.EthChain.EthTx t = c.txs.get(p.get(0).getAsString().toLowerCase());
                return t == null ? null : txJson(c, t);
            }
            case "eth_getTransactionReceipt": {
                Chains.EthChain.EthTx t = c.txs.get(p.get(0).getAsString().toLowerCase());
                if (t == null || t.block < 0) return null;
                JsonObject o = new JsonObject();
                o.addProperty("transactionHash", t.hash);
                o.addProperty("blockNumber", hex(BigInteger.valueOf(t.block)));
                o.addProperty("blockHash", c.blockHash(t.block));
                o.addProperty("transactionIndex", hex(BigInteger.valueOf(t.index)));
                o.addProperty("from", t.from);
                o.addProperty("to", t.to);
                o.addProperty("gasUsed", hex(BigInteger.valueOf(t.gasUsed)));
                // Gives only this transaction's own gas, while a node reports the running total
                // for the block up to this transaction; the logs are always empty, where a real
                // ERC20 transfer would list its Transfer event.
                o.addProperty("cumulativeGasUsed", hex(BigInteger.valueOf(t.gasUsed)));
                o.addProperty("status", t.ok ? "0x1" : "0x0");
                o.add("logs", new JsonArray());
                return o;
            }
            case "eth_getBlockByHash":
            case "eth_getBlockByNumber": {
                // The second parameter (full transaction objects) is ignored, so only hashes are
                // returned; any tag other than "latest" or "pending", such as "earliest", goes to
                // num, fails to parse and comes back as invalid params, where a node accepts it.
                String ref = p.get(0).getAsString();
                long h = method.equals("eth_getBlockByHash") ? c.blockByHash(ref)
                        : ref.equals("latest") || ref.equals("pending") ? c.height : num(ref).longValue();
                if (h < 0 || h > c.height) return null;
                JsonObject o = new JsonObject();
                o.addProperty("number", hex(BigInteger.valueOf(h)));
                o.addProperty("hash", c.blockHash(h));
                o.addProperty("parentHash", c.blockHash(h - 1));
                o.addProperty("timestamp", hex(BigInteger.valueOf(c.blockTime(h))));
                JsonArray txs = new JsonArray();
                for (Chains.EthChain.EthTx t : c.txs.values()) if (t.block == h) txs.add(t.hash);
                o.add("transactions", txs);
                return o;
            }
            case "net_version":
                return new com.google.gson.JsonPrimitive(String.valueOf(c.chainId));
            case "eth_chainId":
                return new com.google.gson.JsonPrimitive(hex(BigInteger.valueOf(c.chainId)));
            default:
                throw new RpcError(-32601, "the method " + method + " does not exist/is not available");
        }
    }

    static JsonObject txJson(Chains.EthChain c, Chains.EthChain.EthTx t) {
        JsonObject o = new JsonObject();
        o.addProperty("hash", t.hash);
        o.addProperty("from", t.from);
        o.addProperty("to", t.to);
        o.addProperty("nonce", hex(BigInteger.valueOf(t.nonce)));
        o.addProperty("gasPrice", hex(t.gasPrice));
        o.addProperty("gas", hex(BigInteger.valueOf(t.gas)));
        o.addProperty("value", hex(t.value));
        o.addProperty("input", t.input);
        if (t.block < 0) {
            o.add("blockNumber", JsonNull.INSTANCE);
            o.add("blockHash", JsonNull.INSTANCE);
            o.add("transactionIndex", JsonNull.INSTANCE);
        } else {
            o.addProperty("blockNumber", hex(BigInteger.valueOf(t.block)));
            o.addProperty("blockHash", c.blockHash(t.block));
            o.addProperty("transactionIndex", hex(BigInteger.valueOf(t.index)));
        }
        return o;
    }

    String ethCall(Chains.EthChain c, JsonObject call) {
        String to = call.get("to").getAsString().toLowerCase();
        String data = call.has("data") ? call.get("data").getAsString() : call.has("input") ? call.get("input").getAsString() : "0x";
        data = data.startsWith("0x") ? data.substring(2) : data;
        if (!c.tokens.containsKey(to)) return "0x";
        String selector = data.length() >= 8 ? data.substring(0, 8).toLowerCase() : "";
        // Only balanceOf and totalSupply are answered, and the block parameter of eth_call is
        // ignored; any other selector, including decimals, is reported as a revert, where a node
        // would run the contract's code.
        switch (selector) {
            case BALANCE_OF:
                return word(c.tokenBalance(to, "0x" + data.substring(8 + 24, 8 + 64)));
            case TOTAL_SUPPLY: {
                BigInteger s = BigInteger.ZERO;
                for (BigInteger v : c.tokens.get(to).values()) s = s.add(v);
                return word(s);
            }
            default:
                throw new RpcError(-32000, "execution reverted");
        }
    }

    /** Decodes, checks and applies a signed transaction; returns its hash. */
    String send(Chains.EthChain c, String rawHex) {
        byte[] raw = bytes(rawHex);
        // Only legacy nine-item RLP lists are handled; a typed transaction envelope starts with a
        // type byte below 0x80, decodes to a byte array, fails the cast and is returned as invalid
        // params, while current nodes accept it.
        List<?> f = (List<?>) rlpDecode(raw, new int[]{0});
        if (f.size() != 9) throw new RpcError(-32000, "rlp: expected 9 fields, got " + f.size());
        BigInteger v = new BigInteger(1, (byte[]) f.get(6));
        BigInteger r = new BigInteger(1, (byte[]) f.get(7)), s = new BigInteger(1, (byte[]) f.get(8));
        List<Object> unsigned = new ArrayList<>(f.subList(0, 6));
        int recId;
        if (v.intValue() == 27 || v.intValue() == 28) {
            recId = v.intValue() - 27;
        } else {
            long chainId = (v.longValue() - 35) / 2;
            if (chainId != c.chainId) throw new RpcError(-32000, "invalid sender: chain id " + chainId + " is not " + c.chainId);
            recId = (int) (v.longValue() - 35 - 2 * chainId);
            unsigned.add(unsigned(BigInteger.valueOf(chainId)));
            unsigned.add(new byte[0]);
            unsigned.add(new byte[0]);
        }
        byte[] sigHash = keccak(rlpEncode(unsigned));
        ECKey pub;
        try {
            pub = ECKey.recoverFromSignature(recId, new ECKey.ECDSASignature(r, s), new Sha256Hash(sigHash), false);
        } catch (Exception e) {
            pub = null;
        }
        if (pub == null) throw new RpcError(-32000, "invalid sender");
        Chains.EthChain.EthTx t = new Chains.EthChain.EthTx();
        t.hash = "0x" + Utils.HEX.encode(keccak(raw));
        if (c.txs.containsKey(t.hash)) throw new RpcError(-32000, "known transaction: " + t.hash.substring(2));
        t.from = address(pub);
        t.nonce = new BigInteger(1, (byte[]) f.get(0)).longValueExact();
        t.gasPrice = new BigInteger(1, (byte[]) f.get(1));
        t.gas = new BigInteger(1, (byte[]) f.get(2)).longValueExact();
        byte[] to = (byte[]) f.get(3);
        t.to = to.length == 0 ? null : "0x" + Utils.HEX.encode(to);
        t.value = new BigInteger(1, (byte[]) f.get(4));
        byte[] data = (byte[]) f.get(5);
        t.input = "0x" + Utils.HEX.encode(data);
        t.raw = rawHex;

        long expected = c.nonce(t.from);
        if (t.nonce < expected) throw new RpcError(-32000, "nonce too low");
        // A nonce above the expected one is refused, where geth keeps such a transaction in its
        // queue until the gap is filled.
        if (t.nonce > expected) throw new RpcError(-32000, "nonce too high: expected " + expected);
        long intrinsic = 21000;
        // Charges 68 gas per non-zero data byte, the pre-Istanbul rate that EIP-2028 lowered to
        // 16, and adds nothing for contract creation when to is empty.
        for (byte b : data) intrinsic += b == 0 ? 4 : 68;
        if (t.gas < intrinsic) throw new RpcError(-32000, "intrinsic gas too low");
        BigInteger maxCost = t.value.add(t.gasPrice.multiply(BigInteger.valueOf(t.gas)));
        if (c.balance(t.from).compareTo(maxCost) < 0) throw new RpcError(-32000, "insufficient funds for gas * price + value");

        t.gasUsed = intrinsic;
        String hexData = Utils.HEX.encode(data);
        if (t.to != null && c.tokens.containsKey(t.to) && hexData.startsWith(TRANSFER) && data.length == 68) {
            // An ERC20 transfer(address,uint256): moves tokens on the contract's ledger, or fails (status 0).
            t.gasUsed = Math.min(t.gas, intrinsic + 30000);
            String rcpt = "0x" + hexData.substring(8 + 24, 8 + 64);
            BigInteger amount = new BigInteger(hexData.substring(8 + 64), 16);
            BigInteger have = c.tokenBalance(t.to, t.from);
            t.ok = have.compareTo(amount) >= 0 && t.gas >= t.gasUsed;
            if (t.ok) {
                c.tokens.get(t.to).put(t.from, have.subtract(amount));
                c.tokens.get(t.to).put(rcpt, c.tokenBalance(t.to, rcpt).add(amount));
                t.tokenContract = t.to;
                t.tokenTo = rcpt;
                t.tokenValue = amount;
            }
        } else if (EOS_CROWDSALE.equals(t.to) && hexData.startsWith(REGISTER)) {
            // register(string key) on the EOS crowdsale contract: remembers the EOS key of the sender.
            int off = new BigInteger(hexData.substring(8, 72), 16).intValueExact();
            int len = new BigInteger(1, Arrays.copyOfRange(data, 4 + off, 4 + off + 32)).intValueExact();
            c.eosKeys.put(t.from, new String(data, 4 + off + 32, len, StandardCharsets.UTF_8));
            t.gasUsed = Math.min(t.gas, intrinsic + 20000);
        }
        BigInteger fee = t.gasPrice.multiply(BigInteger.valueOf(t.gasUsed));
        // Balances and the nonce change as soon as the transaction is accepted, not when a block
        // includes it as on a node.
        c.balances.put(t.from, c.balance(t.from).subtract(fee).subtract(t.ok ? t.value : BigInteger.ZERO));
        if (t.ok && t.to != null) c.balances.put(t.to, c.balance(t.to).add(t.value));
        c.nonces.put(t.from, expected + 1);
        c.txs.put(t.hash, t);
        StandInServer.log(c.name + " accepted " + t.hash + " from " + t.from + " nonce " + t.nonce + (t.ok ? "" : " (failed)"));
        return t.hash;
    }
}
