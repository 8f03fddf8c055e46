/*
 * Stand-in for the servers the app talks to: the chains' state behind the stand-in Electrum servers and ETH/ETC
 * nodes (transactions, unspent outputs, accounts, nonces, token ledgers), kept in memory and seeded from
 * stubs/server/seed.json. Test keys: each private key is SHA-256 of its phrase (UTF-8), see seed.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.params.MainNetParams;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chains {
    static final NetworkParameters PARAMS = MainNetParams.get();

    final Map<Integer, UtxoChain> utxoByPort = new LinkedHashMap<>();
    final Map<String, UtxoChain> utxoBySymbol = new LinkedHashMap<>();
    final Map<String, EthChain> ethByName = new LinkedHashMap<>();

    Chains(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("utxoCoins")) {
            UtxoChain c = new UtxoChain(e.getAsJsonObject());
            utxoBySymbol.put(c.symbol, c);
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("ports")) utxoByPort.put(p.getAsInt(), c);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ethChains").entrySet()) {
            ethByName.put(e.getKey(), new EthChain(e.getKey(), e.getValue().getAsJsonObject()));
        }
    }

    synchronized void mine() {
        for (UtxoChain c : utxoBySymbol.values()) c.mine();
        for (EthChain c : ethByName.values()) c.mine();
    }

    static ECKey key(String phrase) {
        return ECKey.fromPrivate(Sha256Hash.create(phrase.getBytes(StandardCharsets.UTF_8)).getBytes(), true);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The state of one BTC-like coin: its transactions (mempool at height 0) and unspent outputs. */
    static class UtxoChain {
        final String symbol;
        final byte[] p2pkh, p2sh;
        final double feePerKb;
        final long interval;
        int tip;
        long tipTime;
        final Map<Integer, Long> blockTimes = new LinkedHashMap<>();
        final Map<String, Tx> txs = new LinkedHashMap<>();
        /** "txid:index" of every unspent output. */
        final Map<String, Out> utxos = new LinkedHashMap<>();
        /** hash160 (hex) → txids touching it, in chain order. */
        final Map<String, List<String>> history = new LinkedHashMap<>();

        static class Tx {
            String id;
            byte[] raw;
            Transaction tx;
            int height;
        }

        static class Out {
            String txid;
            int index, height;
            long value;
            String hash160;
            boolean p2sh;
        }

        UtxoChain(JsonObject c) {
            symbol = c.get("symbol").getAsString();
            p2pkh = Utils.HEX.decode(c.get("p2pkh").getAsString());
            p2sh = Utils.HEX.decode(c.get("p2sh").getAsString());
            feePerKb = c.get("feePerKb").getAsDouble();
            interval = c.get("blockSeconds").getAsLong();
            tip = c.get("height").getAsInt();
            tipTime = now();
            int n = 0;
            for (JsonElement f : c.getAsJsonArray("funds")) {
                JsonObject fund = f.getAsJsonObject();
                byte[] h160 = fund.has("phrase") ? key(fund.get("phrase").getAsString()).getPubKeyHash()
                        : hash160(fund.get("address").getAsString());
                String address = address(h160, false);
                if (fund.has("address") && !fund.get("address").getAsString().equals(address)) {
                    StandInServer.log(symbol + ": seed address " + fund.get("address") + " is not the phrase's " + address);
                }
                // A coinbase-like funding transaction, one per seeded amount, at the height the seed gives.
                Transaction tx = new Transaction(PARAMS);
                // The input script is fixed text naming the coin and a counter, not the block
                // height that a real coinbase carries. This way each seeded fund gets its own txid
                // even when amounts and addresses repeat.
                tx.addInput(new TransactionInput(PARAMS, tx, ("standin " + symbol + " " + (n++)).getBytes(StandardCharsets.UTF_8)));
                tx.addOutput(new TransactionOutput(PARAMS, tx, Coin.valueOf(fund.get("value").getAsLong()), p2pkhScript(h160)));
                int height = tip - fund.get("depth").getAsInt();
                StandInServer.log(symbol + " funds " + address + " with " + fund.get("value") + " at height " + height);
                add(tx.bitcoinSerialize(), tx, height);
            }
        }

        static byte[] p2pkhScript(byte[] h160) {
            byte[] s = new byte[25];
            s[0] = 0x76;
            s[1] = (byte) 0xa9;
            s[2] = 0x14;
            System.arraycopy(h160, 0, s, 3, 20);
            s[23] = (byte) 0x88;
            s[24] = (byte) 0xac;
            return s;
        }

        /** The last 20 bytes of a Base58Check address (any version prefix). */
        static byte[] hash160(String address) {
            byte[] d;
            try {
                d = Base58.decodeChecked(address);
            } catch (org.bitcoinj.core.AddressFormatException e) {
                throw new IllegalArgumentException("bad address " + address);
            }
            byte[] h = new byte[20];
            System.arraycopy(d, d.length - 20, h, 0, 20);
            return h;
        }

        String address(byte[] h160, boolean sh) {
            byte[] v = sh ? p2sh : p2pkh;
            byte[] b = new byte[v.length + 20];
            System.arraycopy(v, 0, b, 0, v.length);
            System.arraycopy(h160, 0, b, v.length, 20);
            byte[] check = Sha256Hash.createDouble(b).getBytes();
            byte[] all = new byte[b.length + 4];
            System.arraycopy(b, 0, all, 0, b.length);
            System.arraycopy(check, 0, all, b.length, 4);
            return Base58.encode(all);
        }

        /** hash160 of the address an output script pays, or null (flag [0] set for P2SH). */
        static byte[] scriptHash160(byte[] s, boolean[] sh) {
            if (s.length == 25 && s[0] == 0x76 && s[1] == (byte) 0xa9 && s[2] == 0x14 && s[24] == (byte) 0xac) {
                return java.util.Arrays.copyOfRange(s, 3, 23);
            }
            if (s.length == 23 && s[0] == (byte) 0xa9 && s[1] == 0x14 && s[22] == (byte) 0x87) {
                sh[0] = true;
                return java.util.Arrays.copyOfRange(s, 2, 22);
            }
            if ((s.length == 35 || s.length == 67) && s[s.length - 1] == (byte) 0xac) {
                return Utils.sha256hash160(java.util.Arrays.copyOfRange(s, 1, s.length - 1));
            }
            return null;
        }

        private void touch(byte[] h160, String txid) {
            List<String> l = history.computeIfAbsent(Utils.HEX.encode(h160), k -> new ArrayList<>());
            if (!l.contains(txid)) l.add(txid);
        }

        /** Adds a checked transaction: spends its inputs, adds its outputs, indexes its addresses. */
        private void add(byte[] raw, Transaction tx, int height) {
            Tx t = new Tx();
            t.id = tx.getHashAsString();
            t.raw = raw;
            t.tx = tx;
            t.height = height;
            txs.put(t.id, t);
            if (!tx.isCoinBase()) {
                for (TransactionInput in : tx.getInputs()) {
                    Out spent = utxos.remove(in.getOutpoint().getHash() + ":" + in.getOutpoint().getIndex());
                    touch(Utils.HEX.decode(spent.hash160), t.id);
                }
            }
            for (int i = 0; i < tx.getOutputs().size(); i++) {
                boolean[] sh = new boolean[1];
                byte[] h = scriptHash160(tx.getOutput(i).getScriptBytes(), sh);
                if (h == null) continue;
                Out o = new Out();
                o.txid = t.id;
                o.index = i;
                o.height = height;
                o.value = tx.getOutput(i).getValue().value;
                o.hash160 = Utils.HEX.encode(h);
                o.p2sh = sh[0];
                utxos.put(t.id + ":" + i, o);
                touch(h, t.id);
            }
        }

        /** The output a transaction spent or pays, whether still unspent or not. */
        Out output(String txid, long index) {
            Out o = utxos.get(txid + ":" + index);
            if (o != null) return o;
            Tx t = txs.get(txid);
            if (t == null || index >= t.tx.getOutputs().size()) return null;
            o = new Out();
            o.txid = txid;
            o.index = (int) index;
            o.height = t.height;
            o.value = t.tx.getOutput((int) index).getValue().value;
            boolean[] sh = new boolean[1];
            byte[] h = scriptHash160(t.tx.getOutput((int) index).getScriptBytes(), sh);
            o.hash160 = h == null ? "" : Utils.HEX.encode(h);
            o.p2sh = sh[0];
            return o;
        }

        /** Checks and applies a raw transaction; returns its txid. Throws with the reason when it is refused. */
        synchronized String broadcast(String hex) {
            byte[] raw = Utils.HEX.decode(hex.trim().toLowerCase());
            Transaction tx = new Transaction(PARAMS, raw);
            String id = tx.getHashAsString();
            if (txs.containsKey(id)) return id;
            if (tx.isCoinBase() || tx.getInputs().isEmpty() || tx.getOutputs().isEmpty()) {
                throw new IllegalArgumentException("bad-txns-vin-or-vout-empty");
            }
            long in = 0, out = 0;
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (TransactionInput input : tx.getInputs()) {
                String op = input.getOutpoint().getHash() + ":" + input.getOutpoint().getIndex();
                Out o = utxos.get(op);
                // An output already spent by a mempool transaction is gone from utxos. A
                // conflicting spend is therefore refused as missing, not as the mempool conflict
                // that a Bitcoin node reports.
                if (o == null || !seen.add(op)) throw new IllegalArgumentException("bad-txns-inputs-missingorspent " + op);
                in += o.value;
                byte[] sig = input.getScriptSig().getChunks().isEmpty() ? null : input.getScriptSig().getChunks().get(0).data;
                boolean forkId = sig != null && sig.length > 0 && (sig[sig.length - 1] & 0x40) != 0;
                // Inputs whose signature ends in the fork-id flag (0x40) are not verified at all
                // and pass. A Bitcoin Cash node checks them against the fork-id sighash.
                if (!forkId) {
                    // Signatures without the fork-id sighash flag are checked as Bitcoin checks them.
                    try {
                        input.verify(txs.get(o.txid).tx.getOutput(o.index));
                    } catch (Exception e) {
                        throw new IllegalArgumentException("mandatory-script-verify-flag-failed (" + e.getMessage() + ")");
                    }
                }
            }
            for (TransactionOutput o : tx.getOutputs()) out += o.getValue().value;
            // No minimum fee is asked. Any transaction whose outputs do not exceed its inputs is
            // taken, even with fee 0, which a node's minimum relay fee would refuse.
            if (out > in) throw new IllegalArgumentException("bad-txns-in-belowout");
            add(raw, tx, 0);
            StandInServer.log(symbol + " accepted " + id + " fee " + (in - out));
            return id;
        }

        /**
         * Every pending transaction goes into the one new block, however many there are, while a
         * real block is bounded in size.
         */
        synchronized void mine() {
            tip++;
            tipTime = now();
            blockTimes.put(tip, tipTime);
            for (Tx t : txs.values()) {
                if (t.height == 0) {
                    t.height = tip;
                    for (int i = 0; i < t.tx.getOutputs().size(); i++) {
                        Out o = utxos.get(t.id + ":" + i);
                        if (o != null) o.height = tip;
                    }
                    StandInServer.log(symbol + " mined " + t.id + " at " + tip);
                }
            }
        }

        long blockTime(int height) {
            Long t = blockTimes.get(height);
            // Heights with no recorded time, those before this process started, are counted back
            // from the tip at a fixed interval. For example, with tip 500 and interval 600, height
            // 498 gets tipTime − 1200, while a real chain stores each block's own time.
            return t != null ? t : tipTime - (long) (tip - height) * interval;
        }
    }

    /** The state of an ETH-like chain: accounts, nonces, ERC20 ledgers, transactions, blocks. */
    static class EthChain {
        final String name;
        final long chainId;
        final int rpcPort, electrumPort;
        final BigInteger gasPrice;
        long height;
        long tipTime;
        final Map<String, BigInteger> balances = new LinkedHashMap<>();
        final Map<String, Long> nonces = new LinkedHashMap<>();
        /** contract → (holder → amount). */
        final Map<String, Map<String, BigInteger>> tokens = new LinkedHashMap<>();
        final Map<String, EthTx> txs = new LinkedHashMap<>();
        final Map<Long, Long> blockTimes = new LinkedHashMap<>();
        /** Ethereum address → EOS public key registered with the EOS crowdsale contract. */
        final Map<String, String> eosKeys = new LinkedHashMap<>();

        static class EthTx {
            String hash, from, to, input;
            long nonce, gas, gasUsed;
            BigInteger value, gasPrice;
            long block = -1, index;
            boolean ok = true;
            /** Token transfer: contract, recipient, amount. */
            String tokenContract, tokenTo;
            BigInteger tokenValue;
            String raw;
        }

        EthChain(String name, JsonObject c) {
            this.name = name;
            chainId = c.get("chainId").getAsLong();
            rpcPort = c.get("rpcPort").getAsInt();
            electrumPort = c.get("electrumPort").getAsInt();
            gasPrice = new BigInteger(c.get("gasPriceWei").getAsString());
            height = c.get("height").getAsLong();
            tipTime = now();
            for (JsonElement e : c.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                String addr = account(a);
                balances.put(addr, new BigInteger(a.get("wei").getAsString()));
                StandInServer.log(name + " account " + addr + " holds " + a.get("wei") + " wei");
            }
            if (c.has("tokens")) {
                for (JsonElement e : c.getAsJsonArray("tokens")) {
                    JsonObject t = e.getAsJsonObject();
                    Map<String, BigInteger> ledger = new LinkedHashMap<>();
                    for (JsonElement h : t.getAsJsonArray("holders")) {
                        ledger.put(account(h.getAsJsonObject()), new BigInteger(h.getAsJsonObject().get("amount").getAsString()));
                    }
                    tokens.put(t.get("contract").getAsString().toLowerCase(), ledger);
                }
            }
        }

        private String account(JsonObject a) {
            if (!a.has("phrase")) return a.get("address").getAsString().toLowerCase();
            String addr = EthNode.address(key(a.get("phrase").getAsString()));
            if (a.has("address") && !a.get("address").getAsString().equalsIgnoreCase(addr)) {
                StandInServer.log(name + ": seed address " + a.get("address") + " is not the phrase's " + addr);
            }
            return addr;
        }

        BigInteger balance(String a) {
            return balances.getOrDefault(a.toLowerCase(), BigInteger.ZERO);
        }

        long nonce(String a) {
            return nonces.getOrDefault(a.toLowerCase(), 0L);
        }

        BigInteger tokenBalance(String contract, String holder) {
            Map<String, BigInteger> l = tokens.get(contract.toLowerCase());
            return l == null ? null : l.getOrDefault(holder.toLowerCase(), BigInteger.ZERO);
        }

        synchronized void mine() {
            height++;
            tipTime = now();
            blockTimes.put(height, tipTime);
            long i = 0;
            for (EthTx t : txs.values()) {
                if (t.block < 0) {
                    t.block = height;
                    t.index = i++;
                    StandInServer.log(name + " mined " + t.hash + " at " + height);
                }
            }
        }

        long blockTime(long h) {
            Long t = blockTimes.get(h);
            // The same count back applies here at a fixed 15 seconds a block. For example, 10
            // blocks below the tip gets tipTime − 150.
            return t != null ? t : tipTime - (height - h) * 15;
        }

        /** A block's hash: derived from the chain and number, so eth_getBlockByHash can find the number again. */
        String blockHash(long h) {
            // No header is hashed, as it would be on Ethereum, so these hashes match no real
            // block.
            return "0x" + Utils.HEX.encode(EthNode.keccak((name + ":" + h).getBytes(StandardCharsets.UTF_8)));
        }

        long blockByHash(String hash) {
            // Only the newest 100000 blocks are searched, so an older or unknown hash gives -1. A
            // node finds any block it has.
            for (long h = height; h >= 0 && h > height - 100000; h--) {
                if (blockHash(h).equalsIgnoreCase(hash)) return h;
            }
            return -1;
        }

        JsonArray history(String addr, String contract) {
            JsonArray a = new JsonArray();
            addr = addr.toLowerCase();
            List<EthTx> list = new ArrayList<>(txs.values());
            java.util.Collections.reverse(list);
            for (EthTx t : list) {
                boolean token = t.tokenContract != null;
                if (contract != null ? !(token && t.tokenContract.equals(contract.toLowerCase())) : token) continue;
                String to = token ? t.tokenTo : t.to;
                if (!addr.equals(t.from) && !addr.equals(to)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("hash", t.hash);
                o.addProperty("blockNumber", EthNode.hex(BigInteger.valueOf(t.block < 0 ? 0 : t.block)));
                o.addProperty("value", EthNode.hex(token ? t.tokenValue : t.value));
                o.addProperty("timestamp", EthNode.hex(BigInteger.valueOf(t.block < 0 ? now() : blockTime(t.block))));
                o.addProperty("from", t.from);
                o.addProperty("to", to);
                o.addProperty("nonce", EthNode.hex(BigInteger.valueOf(t.nonce)));
                o.addProperty("gasPrice", EthNode.hex(t.gasPrice));
                o.addProperty("gas", EthNode.hex(BigInteger.valueOf(t.gas)));
                if (token) o.addProperty("contract", t.tokenContract);
                a.add(o);
            }
            return a;
        }
    }
}
