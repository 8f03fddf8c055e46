/*
 * Stand-in for rippled (JSON-RPC over HTTPS, port 51234: account_info, submit), the Ripple data API
 * (GET /v2/transactions/<hash>) and the NEM NIS proxy (HTTP port 7890: /account/get, /node/extended-info,
 * /transaction/get, /transaction/announce). XRP: submitted blobs are decoded from the binary format, the
 * secp256k1 signature is checked, sequence and balance are checked and the payment applied. NEM: announced
 * transfers are decoded, the signer's address derived, time, deadline, fee and balance checked and the transfer applied
 * (the Ed25519/Keccak-512 signature is not checked).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.spongycastle.crypto.digests.RIPEMD160Digest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps XRP and NEM ledgers as in-memory maps filled from the seed JSON; handle sends each request
 * by path, then by port, to the method that reads or changes them. Because handle is synchronized,
 * each submit or announce is checked and applied as a whole before the next request runs.
 */
class RippleNem implements StandInServer.Handler {
    static final String BTC_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    static final String XRP_ALPHABET = "rpshnaf39wBUDNEGHJKLM4PQRST7VWXYZ2bcdeCg65jkm8oFqi1tuvAxyz";
    static final long NEM_EPOCH = 1427587585L;
    static final long XRP_RESERVE = 20000000L;

    final Map<String, Long> xrpBalance = new LinkedHashMap<>();
    final Map<String, Long> xrpSequence = new LinkedHashMap<>();
    final Map<String, JsonObject> xrpTxs = new LinkedHashMap<>();
    long ledger;
    final Map<String, Long> nemBalance = new LinkedHashMap<>();
    final Map<String, JsonObject> nemTxs = new LinkedHashMap<>();
    long nemHeight;

    RippleNem(JsonObject seed, Chains chains) {
        JsonObject x = seed.getAsJsonObject("ripple");
        ledger = x.get("ledger").getAsLong();
        for (JsonElement e : x.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            String addr = a.has("phrase") ? xrpAddress(Chains.key(a.get("phrase").getAsString()).getPubKeyHash()) : a.get("address").getAsString();
            if (a.has("address") && !a.get("address").getAsString().equals(addr)) StandInServer.log("ripple: seed address " + a.get("address") + " is not the phrase's " + addr);
            xrpBalance.put(addr, a.get("drops").getAsLong());
            StandInServer.log("ripple account " + addr + " holds " + a.get("drops") + " drops");
            xrpSequence.put(addr, a.get("sequence").getAsLong());
        }
        JsonObject n = seed.getAsJsonObject("nem");
        nemHeight = n.get("height").getAsLong();
        for (JsonElement e : n.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            String addr = a.has("publicKey") ? nemAddress(EthNode.bytes(a.get("publicKey").getAsString())) : a.get("address").getAsString();
            if (a.has("address") && !a.get("address").getAsString().equals(addr)) StandInServer.log("nem: seed address " + a.get("address") + " is not the key's " + addr);
            nemBalance.put(addr, a.get("microXem").getAsLong());
            StandInServer.log("nem account " + addr + " holds " + a.get("microXem") + " microXEM");
        }
    }

    static String xrpAddress(byte[] h160) {
        byte[] b = new byte[25];
        System.arraycopy(h160, 0, b, 1, 20);
        System.arraycopy(Sha256Hash.createDouble(Arrays.copyOf(b, 21)).getBytes(), 0, b, 21, 4);
        StringBuilder sb = new StringBuilder();
        for (char c : Base58.encode(b).toCharArray()) sb.append(XRP_ALPHABET.charAt(BTC_ALPHABET.indexOf(c)));
        return sb.toString();
    }

    static String nemAddress(byte[] publicKey) {
        RIPEMD160Digest r = new RIPEMD160Digest();
        byte[] k = EthNode.keccak(publicKey), h = new byte[20];
        r.update(k, 0, 32);
        r.doFinal(h, 0);
        byte[] b = new byte[25];
        b[0] = 0x68;
        System.arraycopy(h, 0, b, 1, 20);
        System.arraycopy(EthNode.keccak(Arrays.copyOf(b, 21)), 0, b, 21, 4);
        return base32(b);
    }

    static String base32(byte[] b) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte x : b) {
            buffer = (buffer << 8) | (x & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(alphabet.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) sb.append(alphabet.charAt((buffer << (5 - bits)) & 31));
        return sb.toString();
    }

    static byte[] sha512Half(byte[] prefix, byte[] data) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-512");
        d.update(prefix);
        d.update(data);
        return Arrays.copyOf(d.digest(), 32);
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request r, int port) throws Exception {
        if (r.path.startsWith("/v2/transactions/")) return dataTx(r.path.substring("/v2/transactions/".length()));
        if (port == 51234) return StandInServer.Reply.json(rippled(JsonParser.parseString(r.text()).getAsJsonObject()));
        switch (r.path) {
            case "/account/get": {
                String addr = r.params.getOrDefault("address", "").replace("-", "").toUpperCase();
                JsonObject a = new JsonObject(), o = new JsonObject();
                a.addProperty("address", addr);
                a.addProperty("balance", nemBalance.getOrDefault(addr, 0L));
                // Vested balance is always reported equal to the balance, importance as zero and
                // status as LOCKED, whereas NIS works these values out from the chain.
                a.addProperty("vestedBalance", nemBalance.getOrDefault(addr, 0L));
                a.addProperty("importance", 0);
                a.addProperty("harvestedBlocks", 0);
                o.add("account", a);
                JsonObject meta = new JsonObject();
                meta.addProperty("status", "LOCKED");
                o.add("meta", meta);
                return StandInServer.Reply.json(o);
            }
            case "/node/extended-info": {
                JsonObject o = new JsonObject(), info = new JsonObject(), node = new JsonObject();
                info.addProperty("currentTime", Chains.now() - NEM_EPOCH);
                info.addProperty("application", "NIS");
                info.addProperty("version", "0.6.100-standin");
                node.addProperty("name", "standin");
                o.add("node", node);
                o.add("nisInfo", info);
                return StandInServer.Reply.json(o);
            }
            case "/transaction/get": {
                JsonObject t = nemTxs.get(r.params.getOrDefault("hash", "").toLowerCase());
                return t == null ? new StandInServer.Reply(400, "application/json", nemError("Neither transaction nor hash was found").toString().getBytes())
                        : StandInServer.Reply.json(t);
            }
            case "/transaction/announce":
                return StandInServer.Reply.json(announce(JsonParser.parseString(r.text()).getAsJsonObject()));
            default:
                return null;
        }
    }

    static JsonObject nemError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 400);
        o.addProperty("error", "Bad Request");
        o.addProperty("message", message);
        return o;
    }

    // ---- rippled ----

    JsonObject rippled(JsonObject req) throws Exception {
        String method = req.get("method").getAsString();
        JsonObject p = req.has("params") ? req.getAsJsonArray("params").get(0).getAsJsonObject() : new JsonObject();
        JsonObject result = new JsonObject();
        if (method.equals("account_info")) {
            String account = p.get("account").getAsString();
            if (!xrpBalance.containsKey(account)) {
                result.addProperty("account", account);
                result.addProperty("error", "actNotFound");
                result.addProperty("error_code", 19);
                result.addProperty("error_message", "Account not found.");
                result.addProperty("status", "error");
                result.addProperty("ledger_index", ledger);
            } else {
                JsonObject d = new JsonObject();
                d.addProperty("Account", account);
                d.addProperty("Balance", String.valueOf(xrpBalance.get(account)));
                d.addProperty("Sequence", xrpSequence.get(account));
                // Flags are always 0 in this stub, whereas rippled reports the account's actual
                // flags.
                d.addProperty("Flags", 0);
                d.addProperty("LedgerEntryType", "AccountRoot");
                result.add("account_data", d);
                result.addProperty("ledger_index", ledger);
                result.addProperty("validated", true);
                result.addProperty("status", "success");
            }
        } else if (method.equals("submit")) {
            result = submit(p.get("tx_blob").getAsString());
        } else {
            result.addProperty("error", "unknownCmd");
            result.addProperty("error_message", "Unknown method.");
            result.addProperty("status", "error");
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** Reads the fields of a serialized XRP transaction; remembers where TxnSignature sits. */
    static JsonObject decodeXrp(byte[] b, int[] sigRange) {
        JsonObject tx = new JsonObject();
        int i = 0;
        while (i < b.length) {
            int start = i, h = b[i++] & 0xff, type = h >> 4, field = h & 15;
            if (type == 0) type = b[i++] & 0xff;
            if (field == 0) field = b[i++] & 0xff;
            int len;
            switch (type) {
                case 1: len = 2; break;
                case 2: len = 4; break;
                case 3: len = 8; break;
                case 4: len = 16; break;
                case 5: len = 32; break;
                case 6: len = (b[i] & 0x80) == 0 ? 8 : 48; break;
                case 16: len = 1; break;
                case 17: len = 20; break;
                case 7: case 8: case 19: {
                    int b1 = b[i++] & 0xff;
                    if (b1 <= 192) len = b1;
                    else if (b1 <= 240) len = 193 + (b1 - 193) * 256 + (b[i++] & 0xff);
                    else len = 12481 + (b1 - 241) * 65536 + (b[i++] & 0xff) * 256 + (b[i++] & 0xff);
                    break;
                }
                case 14: case 15: {
                    // Objects and arrays (memos): skip to the matching end marker (0xE1 / 0xF1).
                    int depth = 1, j = i;
                    while (depth > 0) {
                        int m = b[j] & 0xff;
                        if (m == 0xe1 || m == 0xf1) {
                            depth--;
                            j++;
                        } else if ((m >> 4) == 14 || (m >> 4) == 15) {
                            depth++;
                            j++;
                        } else {
                            int[] next = new int[1];
                            decodeOne(b, j, next);
                            j = next[0];
                        }
                    }
                    len = j - i;
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown field type " + type);
            }
            byte[] v = Arrays.copyOfRange(b, i, i + len);
            i += len;
            String name = type + "." + field;
            switch (name) {
                // Every type other than Payment becomes Other and is later refused with
                // temUNKNOWN, while rippled processes many transaction types.
                case "1.2": tx.addProperty("TransactionType", ((v[0] & 0xff) << 8 | (v[1] & 0xff)) == 0 ? "Payment" : "Other"); break;
                case "2.2": tx.addProperty("Flags", ByteBuffer.wrap(v).getInt() & 0xffffffffL); break;
                case "2.4": tx.addProperty("Sequence", ByteBuffer.wrap(v).getInt() & 0xffffffffL); break;
                case "2.14": tx.addProperty("DestinationTag", ByteBuffer.wrap(v).getInt() & 0xffffffffL); break;
                // LastLedgerSequence is recorded but never compared with the ledger, so an expired
                // transaction is still accepted here, unlike rippled, which refuses it once that
                // ledger has passed.
                case "2.27": tx.addProperty("LastLedgerSequence", ByteBuffer.wrap(v).getInt() & 0xffffffffL); break;
                case "6.1": case "6.8":
                    // Issued-currency amounts throw here, while rippled accepts payments in issued
                    // currencies.
                    if (len != 8) throw new IllegalArgumentException("only XRP amounts are supported");
                    tx.addProperty(name.equals("6.1") ? "Amount" : "Fee", String.valueOf(ByteBuffer.wrap(v).getLong() & 0x3fffffffffffffffL));
                    break;
                case "7.3": tx.addProperty("SigningPubKey", Utils.HEX.encode(v).toUpperCase()); break;
                case "7.4":
                    tx.addProperty("TxnSignature", Utils.HEX.encode(v).toUpperCase());
                    sigRange[0] = start;
                    sigRange[1] = i;
                    break;
                case "8.1": tx.addProperty("Account", xrpAddress(v)); break;
                case "8.3": tx.addProperty("Destination", xrpAddress(v)); break;
                default:
            }
        }
        return tx;
    }

    /** Skips one non-container field starting at pos; out[0] = the position after it. */
    static void decodeOne(byte[] b, int pos, int[] out) {
        int h = b[pos] & 0xff, type = h >> 4, field = h & 15, i = pos + 1;
        if (type == 0) type = b[i++] & 0xff;
        if (field == 0) i++;
        int len;
        switch (type) {
            case 1: len = 2; break;
            case 2: len = 4; break;
            case 3: len = 8; break;
            case 4: len = 16; break;
            case 5: len = 32; break;
            case 6: len = (b[i] & 0x80) == 0 ? 8 : 48; break;
            case 16: len = 1; break;
            case 17: len = 20; break;
            default: {
                int b1 = b[i++] & 0xff;
                if (b1 <= 192) len = b1;
                else if (b1 <= 240) len = 193 + (b1 - 193) * 256 + (b[i++] & 0xff);
                else len = 12481 + (b1 - 241) * 65536 + (b[i++] & 0xff) * 256 + (b[i++] & 0xff);
            }
        }
        out[0] = i + len;
    }

    JsonObject submit(String blobHex) throws Exception {
        byte[] blob = EthNode.bytes(blobHex);
        int[] sig = new int[2];
        JsonObject tx = decodeXrp(blob, sig);
        String hash = Utils.HEX.encode(sha512Half(new byte[]{0x54, 0x58, 0x4e, 0x00}, blob)).toUpperCase();
        tx.addProperty("hash", hash);
        String code;
        if (!tx.has("TxnSignature") || !tx.has("SigningPubKey")) {
            code = "temBAD_SIGNATURE";
        } else {
            ByteArrayOutputStream unsigned = new ByteArrayOutputStream();
            unsigned.write(blob, 0, sig[0]);
            unsigned.write(blob, sig[1], blob.length - sig[1]);
            byte[] signingHash = sha512Half(new byte[]{0x53, 0x54, 0x58, 0x00}, unsigned.toByteArray());
            byte[] pub = EthNode.bytes(tx.get("SigningPubKey").getAsString());
            String account = tx.has("Account") ? tx.get("Account").getAsString() : "";
            boolean signed;
            try {
                signed = ECKey.verify(signingHash, EthNode.bytes(tx.get("TxnSignature").getAsString()), pub);
            } catch (Exception e) {
                signed = false;
            }
            long amount = tx.has("Amount") ? Long.parseLong(tx.get("Amount").getAsString()) : 0;
            long fee = tx.has("Fee") ? Long.parseLong(tx.get("Fee").getAsString()) : 0;
            String dest = tx.has("Destination") ? tx.get("Destination").getAsString() : "";
            if (!signed || !account.equals(xrpAddress(Utils.sha256hash160(pub)))) code = "temBAD_SIGNATURE";
            else if (!"Payment".equals(tx.get("TransactionType").getAsString())) code = "temUNKNOWN";
            else if (xrpTxs.containsKey(hash)) code = "tefALREADY";
            else if (!xrpBalance.containsKey(account)) code = "terNO_ACCOUNT";
            else if (tx.get("Sequence").getAsLong() < xrpSequence.get(account)) code = "tefPAST_SEQ";
            else if (tx.get("Sequence").getAsLong() > xrpSequence.get(account)) code = "terPRE_SEQ";
            else if (xrpBalance.get(account) < amount + fee + XRP_RESERVE) code = "tecUNFUNDED_PAYMENT";
            else if (!xrpBalance.containsKey(dest) && amount < XRP_RESERVE) code = "tecNO_DST_INSUF_XRP";
            else {
                // Only tesSUCCESS changes balances or sequences in this stub; rippled also applies
                // tec results to a ledger, charging the fee and using up the sequence.
                code = "tesSUCCESS";
                xrpBalance.put(account, xrpBalance.get(account) - amount - fee);
                xrpBalance.put(dest, xrpBalance.getOrDefault(dest, 0L) + amount);
                xrpSequence.put(account, xrpSequence.get(account) + 1);
                xrpSequence.putIfAbsent(dest, 1L);
                JsonObject rec = new JsonObject();
                rec.addProperty("hash", hash);
                // Each accepted transaction gets a ledger of its own and is stored as final at
                // once, whereas rippled puts many transactions into each ledger it closes.
                rec.addProperty("ledger_index", ++ledger);
                rec.addProperty("date", java.time.Instant.now().toString());
                rec.add("tx", tx);
                xrpTxs.put(hash, rec);
                StandInServer.log("ripple accepted " + hash + " " + account + " -> " + dest + " " + amount);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("engine_result", code);
        // Every code with the same prefix gets one fixed number, and a failure's message is just
        // its code, whereas rippled gives each result its own number and a descriptive message.
        r.addProperty("engine_result_code", code.equals("tesSUCCESS") ? 0 : code.startsWith("tem") ? -299 : code.startsWith("tef") ? -190 : code.startsWith("ter") ? -96 : 100);
        r.addProperty("engine_result_message", code.equals("tesSUCCESS") ? "The transaction was applied. Only final in a validated ledger." : code);
        r.addProperty("status", "success");
        r.addProperty("tx_blob", blobHex);
        r.add("tx_json", tx);
        return r;
    }

    StandInServer.Reply dataTx(String hash) {
        JsonObject t = xrpTxs.get(hash.toUpperCase());
        JsonObject o = new JsonObject();
        if (t == null) {
            o.addProperty("result", "error");
            o.addProperty("message", "transaction not found");
            return new StandInServer.Reply(404, "application/json", o.toString().getBytes());
        }
        o.addProperty("result", "success");
        JsonObject meta = new JsonObject();
        meta.addProperty("TransactionResult", "tesSUCCESS");
        JsonObject copy = t.deepCopy();
        copy.add("meta", meta);
        o.add("transaction", copy);
        return StandInServer.Reply.json(o);
    }

    // ---- NEM ----

    JsonObject announce(JsonObject req) {
        byte[] d = EthNode.bytes(req.get("data").getAsString());
        ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        int type = b.getInt(), version = b.getInt(), timeStamp = b.getInt();
        byte[] signer = new byte[b.getInt()];
        b.get(signer);
        long fee = b.getLong();
        int deadline = b.getInt();
        JsonObject result = new JsonObject();
        result.addProperty("type", 1);
        String message;
        String from = nemAddress(signer);
        if (type != 0x101) {
            message = "FAILURE_UNKNOWN";
        } else {
            byte[] rcpt = new byte[b.getInt()];
            b.get(rcpt);
            String to = new String(rcpt, java.nio.charset.StandardCharsets.US_ASCII);
            long amount = b.getLong();
            String hash = Utils.HEX.encode(EthNode.keccak(d));
            int msgLen = b.getInt();
            long msgFee = msgLen == 0 ? 0 : 50000L * (1 + ((msgLen - 8) / 32));
            // Transfer fee: 0.05 XEM per started 10,000 XEM, at least 0.05 and at most 1.25 XEM, plus the message fee.
            long minFee = Math.max(1, Math.min(25, amount / 10000000000L)) * 50000L + msgFee;
            long nowNem = Chains.now() - NEM_EPOCH;
            if (timeStamp > nowNem + 10) message = "FAILURE_TIMESTAMP_TOO_FAR_IN_FUTURE";
            else if (deadline < nowNem) message = "FAILURE_PAST_DEADLINE";
            else if (fee < minFee) message = "FAILURE_INSUFFICIENT_FEE";
            else if (nemTxs.containsKey(hash)) message = "NEUTRAL";
            else if (nemBalance.getOrDefault(from, 0L) < amount + fee) message = "FAILURE_INSUFFICIENT_BALANCE";
            else {
                message = "SUCCESS";
                nemBalance.put(from, nemBalance.get(from) - amount - fee);
                // The recipient text is credited exactly as sent, with no check of its checksum or
                // network, which NIS does check.
                nemBalance.put(to, nemBalance.getOrDefault(to, 0L) + amount);
                JsonObject t = new JsonObject(), meta = new JsonObject(), h = new JsonObject(), tx = new JsonObject();
                h.addProperty("data", hash);
                meta.add("hash", h);
                meta.addProperty("height", ++nemHeight);
                meta.addProperty("id", nemTxs.size() + 1);
                tx.addProperty("type", type);
                tx.addProperty("version", version);
                tx.addProperty("timeStamp", timeStamp);
                tx.addProperty("deadline", deadline);
                tx.addProperty("signer", Utils.HEX.encode(signer));
                tx.addProperty("fee", fee);
                tx.addProperty("recipient", to);
                tx.addProperty("amount", amount);
                tx.addProperty("signature", req.has("signature") ? req.get("signature").getAsString() : "");
                t.add("meta", meta);
                t.add("transaction", tx);
                nemTxs.put(hash, t);
                result.add("transactionHash", h);
                StandInServer.log("nem accepted " + hash + " " + from + " -> " + to + " " + amount);
            }
        }
        result.addProperty("code", message.equals("SUCCESS") ? 1 : message.equals("NEUTRAL") ? 2 : 5);
        result.addProperty("message", message);
        if (!result.has("transactionHash")) {
            JsonObject h = new JsonObject();
            h.addProperty("data", "");
            result.add("transactionHash", h);
        }
        return result;
    }
}
