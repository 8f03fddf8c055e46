/*
 * Stand-in for the Electrum servers the app talks to: plain TCP, one JSON-RPC request per line, one port per coin
 * (BTC 50001/50002, LTC 50003 ... ETH 50013, ETC 50014). Answers are computed from the state in Chains: history,
 * balances and unspent outputs from the transaction set; broadcast parses the raw transaction with bitcoinj, checks
 * its inputs and updates the set. The ETH/ETC ports answer the ETH-type history methods from the ETH ledger.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

class Electrum {

    static void start(Chains chains) throws Exception {
        for (Map.Entry<Integer, Chains.UtxoChain> e : chains.utxoByPort.entrySet()) {
            listen(e.getKey(), chains, e.getValue(), null);
        }
        for (Chains.EthChain c : chains.ethByName.values()) listen(c.electrumPort, chains, null, c);
    }

    static void listen(int port, Chains chains, Chains.UtxoChain coin, Chains.EthChain eth) throws Exception {
        ServerSocket ss = new ServerSocket();
        ss.bind(new InetSocketAddress(StandInServer.LOOPBACK, port), 50);
        String name = coin != null ? coin.symbol : eth.name;
        StandInServer.log("electrum " + name + " on 127.0.0.1:" + port);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    Thread c = new Thread(() -> session(s, name, coin, eth), "electrum-" + name);
                    c.setDaemon(true);
                    c.start();
                } catch (Exception ignored) {
                    return;
                }
            }
        }, "electrum-accept-" + port);
        t.setDaemon(true);
        t.start();
    }

    static void session(Socket s, String name, Chains.UtxoChain coin, Chains.EthChain eth) {
        try (Socket sock = s;
             BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = sock.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                JsonObject reply;
                JsonElement id = JsonNull.INSTANCE;
                String method = "?";
                try {
                    JsonObject req = JsonParser.parseString(line).getAsJsonObject();
                    id = req.has("id") ? req.get("id") : JsonNull.INSTANCE;
                    method = req.get("method").getAsString();
                    JsonElement pe = req.get("params");
                    JsonArray params = new JsonArray();
                    if (pe != null && pe.isJsonArray()) params = pe.getAsJsonArray();
                    else if (pe != null && !pe.isJsonNull()) params.add(pe);
                    JsonElement result;
                    if (coin != null) {
                        synchronized (coin) {
                            result = utxo(coin, method, params);
                        }
                    } else {
                        synchronized (eth) {
                            result = eth(eth, method, params);
                        }
                    }
                    reply = EthNode.reply(id, result);
                } catch (EthNode.RpcError e) {
                    reply = EthNode.error(id, e.code, e.getMessage());
                } catch (Exception e) {
                    reply = EthNode.error(id, -32602, String.valueOf(e.getMessage() == null ? e : e.getMessage()));
                }
                reply.remove("jsonrpc");
                StandInServer.log("electrum " + name + " " + method + " -> " + (reply.has("error") ? reply.get("error") : "ok"));
                out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception ignored) {
        }
    }

    static String h160(String address) {
        return Utils.HEX.encode(Chains.UtxoChain.hash160(address));
    }

    static JsonElement utxo(Chains.UtxoChain c, String method, JsonArray p) {
        switch (method) {
            case "server.version":
                // Answers with one plain version string, whereas Electrum servers reply to
                // server.version with a two-element array of server software and protocol version.
                return new JsonPrimitive("standin 1.0");
            case "server.status":
            case "blockchain.headers.subscribe":
            case "blockchain.block.get_header": {
                int h = method.equals("blockchain.block.get_header") ? Integer.parseInt(p.get(0).getAsString()) : c.tip;
                if (h > c.tip || h < 0) throw new EthNode.RpcError(-32602, "height " + h + " out of range");
                return header(h, c.blockTime(h));
            }
            case "blockchain.estimatefee":
                return new JsonPrimitive(c.feePerKb);
            // Only returns the status hash; the session only writes replies to requests and never
            // pushes the later notifications that an Electrum server sends to a subscribed client
            // when the address history changes.
            case "blockchain.address.subscribe": {
                List<String> h = c.history.get(h160(p.get(0).getAsString()));
                if (h == null || h.isEmpty()) return JsonNull.INSTANCE;
                StringBuilder sb = new StringBuilder();
                for (String id : h) sb.append(id).append(':').append(c.txs.get(id).height).append(':');
                return new JsonPrimitive(Sha256Hash.create(sb.toString().getBytes(StandardCharsets.UTF_8)).toString());
            }
            case "blockchain.address.get_history":
            case "blockchain.address.get_mempool": {
                JsonArray a = new JsonArray();
                boolean mempool = method.endsWith("mempool");
                for (String id : c.history.getOrDefault(h160(p.get(0).getAsString()), List.of())) {
                    Chains.UtxoChain.Tx t = c.txs.get(id);
                    if (mempool && t.height != 0) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("tx_hash", id);
                    o.addProperty("height", t.height);
                    a.add(o);
                }
                return a;
            }
            case "blockchain.address.get_balance": {
                String h = h160(p.get(0).getAsString());
                long confirmed = 0, unconfirmed = 0;
                for (Chains.UtxoChain.Out o : c.utxos.values()) {
                    if (!o.hash160.equals(h)) continue;
                    if (o.height > 0) confirmed += o.value; else unconfirmed += o.value;
                }
                // Confirmed outputs spent by mempool transactions count against the unconfirmed balance.
                for (Chains.UtxoChain.Tx t : c.txs.values()) {
                    if (t.height != 0) continue;
                    for (TransactionInput in : t.tx.getInputs()) {
                        Chains.UtxoChain.Out o = c.output(in.getOutpoint().getHash().toString(), in.getOutpoint().getIndex());
                        if (o != null && o.hash160.equals(h) && o.height > 0) {
                            confirmed += o.value;
                            unconfirmed -= o.value;
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("confirmed", confirmed);
                o.addProperty("unconfirmed", unconfirmed);
                return o;
            }
            case "blockchain.address.listunspent": {
                String h = h160(p.get(0).getAsString());
                JsonArray a = new JsonArray();
                for (Chains.UtxoChain.Out o : c.utxos.values()) {
                    if (!o.hash160.equals(h)) continue;
                    JsonObject u = new JsonObject();
                    u.addProperty("tx_hash", o.txid);
                    u.addProperty("tx_pos", o.index);
                    u.addProperty("height", o.height);
                    u.addProperty("value", o.value);
                    a.add(u);
                }
                return a;
            }
            case "blockchain.transaction.get": {
                Chains.UtxoChain.Tx t = c.txs.get(p.get(0).getAsString());
                if (t == null) throw new EthNode.RpcError(-32602, "No such mempool or blockchain transaction");
                return new JsonPrimitive(Utils.HEX.encode(t.raw));
            }
            case "blockchain.transaction.broadcast":
                try {
                    return new JsonPrimitive(c.broadcast(p.get(0).getAsString()));
                } catch (IllegalArgumentException e) {
                    // A refusal comes back as the result text, which the app reads for "rejected".
                    return new JsonPrimitive("the transaction was rejected by network rules.\n\n" + e.getMessage());
                }
            case "blockchain.address.get_tx_height": {
                JsonArray a = new JsonArray();
                Chains.UtxoChain.Tx t = c.txs.get(p.get(1).getAsString());
                if (t != null && c.history.getOrDefault(h160(p.get(0).getAsString()), List.of()).contains(t.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("tx_hash", t.id);
                    o.addProperty("height", t.height);
                    o.addProperty("timestamp", t.height > 0 ? c.blockTime(t.height) : Chains.now());
                    o.addProperty("diff", t.height > 0 ? c.tip - t.height + 1 : 0);
                    a.add(o);
                }
                return a;
            }
            case "blockchain.address.get_tx_details": {
                Chains.UtxoChain.Tx t = c.txs.get(p.get(1).getAsString());
                if (t == null) throw new EthNode.RpcError(-32602, "No such mempool or blockchain transaction");
                long in = 0, out = 0;
                JsonArray ins = new JsonArray(), outs = new JsonArray();
                if (!t.tx.isCoinBase()) {
                    for (TransactionInput i : t.tx.getInputs()) {
                        Chains.UtxoChain.Out o = c.output(i.getOutpoint().getHash().toString(), i.getOutpoint().getIndex());
                        in += o.value;
                        JsonArray e = new JsonArray();
                        e.add(o.hash160.isEmpty() ? "" : c.address(Utils.HEX.decode(o.hash160), o.p2sh));
                        e.add(o.value);
                        ins.add(e);
                    }
                }
                for (int i = 0; i < t.tx.getOutputs().size(); i++) {
                    Chains.UtxoChain.Out o = c.output(t.id, i);
                    out += o.value;
                    JsonArray e = new JsonArray();
                    e.add(o.hash160.isEmpty() ? "" : c.address(Utils.HEX.decode(o.hash160), o.p2sh));
                    e.add(o.value);
                    outs.add(e);
                }
                JsonObject o = new JsonObject();
                o.addProperty("in_amount", t.tx.isCoinBase() ? out : in);
                o.addProperty("out_amount", out);
                o.add("ins", ins);
                o.add("outs", outs);
                return o;
            }
            default:
                throw new EthNode.RpcError(-32601, "unknown method " + method);
        }
    }

    static JsonObject header(long h, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("block_height", h);
        o.addProperty("height", h);
        o.addProperty("timestamp", time);
        o.addProperty("CurrentCount", h);
        o.addProperty("BlockTimestamp", time);
        return o;
    }

    static JsonElement eth(Chains.EthChain c, String method, JsonArray p) {
        switch (method) {
            case "server.version":
                return new JsonPrimitive("standin 1.0");
            case "server.status":
            case "blockchain.headers.subscribe":
                return header(c.height, c.blockTime(c.height));
            case "blockchain.address.get_history":
                return page(c.history(p.get(0).getAsString(), null), p.size() > 1 ? p.get(1).getAsInt() : 0, p.size() > 2 ? p.get(2).getAsInt() : 50, 0);
            case "blockchain.address.get_token_history_inside":
                return page(c.history(p.get(0).getAsString(), p.get(1).getAsString()), p.size() > 2 ? p.get(2).getAsInt() : 1, p.size() > 3 ? p.get(3).getAsInt() : 50, 1);
            case "blockchain.address.subscribe": {
                JsonArray h = c.history(p.get(0).getAsString(), null);
                return h.size() == 0 ? JsonNull.INSTANCE
                        : new JsonPrimitive(Sha256Hash.create(h.toString().getBytes(StandardCharsets.UTF_8)).toString());
            }
            case "blockchain.address.get_balance": {
                JsonObject o = new JsonObject();
                o.addProperty("confirmed", c.balance(p.get(0).getAsString()).toString());
                o.addProperty("unconfirmed", 0);
                return o;
            }
            case "blockchain.eos_register": {
                JsonArray a = new JsonArray();
                String key = c.eosKeys.get(p.get(0).getAsString().toLowerCase());
                if (key != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("value", key);
                    a.add(o);
                }
                return a;
            }
            default:
                throw new EthNode.RpcError(-32601, "unknown method " + method);
        }
    }

    /** Entries [start, start+count) where start is (page - first) * count for page-numbered calls. */
    static JsonArray page(JsonArray all, int from, int count, int first) {
        int start = first == 0 ? from : (from - first) * count;
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && i < start + count; i++) a.add(all.get(i));
        return a;
    }
}
