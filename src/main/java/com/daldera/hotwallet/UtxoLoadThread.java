/*
 * Drives a chain of callbacks on one WalletServerClient. loadUtxosSafe delivers the address's
 * outputs, which become UnspentOutputsBean entries stored in outputs. With a version, the mempool
 * is read next and the pending transactions are fetched raw. Those whose input address is this
 * address are marked as its own, and the outputs their inputs spend are rebuilt from the funding
 * transactions. report then sorts outputs into the balance lists. Every final outcome goes through
 * finish, which disconnects before sending, and fail lets only the first failure of the second
 * step finish.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;

import com.daldera.hotwallet.model.BicUtxoInfo;
import com.daldera.hotwallet.model.DetailBalanceInfo;
import com.daldera.hotwallet.model.UnspentOutputsBean;
import com.google.gson.Gson;
import com.talravia.core.util.BitAddressUtils;
import com.talravia.core.util.GenericUtils;

import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the unspent outputs of one BTC-family address from its coin's Electrum server. The
 * handler gets 17 with the JSON array of UnspentOutputsBean {tx, n, amount (coin units as decimal
 * text), script, confrim (1 once in a block)}, 34 when the address has none, 18 on failure; 35
 * and 36 carry progress counts (outputs found, funding transactions fetched) while scripts are
 * looked up.
 * With a cold wallet version the thread then looks at the address's unconfirmed transactions and
 * sends 23 with a DetailBalanceInfo: utxo = the confirmed outputs including those the address's
 * own pending transactions spend, changeUtxo_ok = what is spendable now (unspent confirmed outputs
 * and the change of its own pending transactions), receiveAmount/getutxonum = unconfirmed outputs
 * received from others. 37 and 38 count the pending transactions found and fetched; 25 reports a
 * failure of this second step.
 */
public class UtxoLoadThread extends Thread {
    private final boolean haveVersion;
    private final String address;
    private final CoinType2 coinType;
    private final Handler handler;
    private final Context context;
    private WalletServerClient client;
    /**
     * Filled by the 0000 reply before loadUnconfirmed starts, and read by report at the end of the
     * second step.
     */
    private List<UnspentOutputsBean> outputs;
    /**
     * Guards fail so that several failing callbacks send 25 and disconnect only once.
     */
    private boolean failed;

    public UtxoLoadThread(boolean haveVersion, String address, CoinType2 coinType, Handler handler, Context context) {
        this.haveVersion = haveVersion;
        this.address = address;
        this.coinType = coinType;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        client = new WalletServerClient(coinType, 0);
        client.loadUtxosSafe(haveVersion, coinType, address, new PairResultListener() {
            @Override
            public void onSuccess(String event, String json) {
                switch (event) {
                    // The outputs always go out as 17 first. Without a version the connection
                    // closes here; with one it stays open for the mempool step.
                    case "0000":
                        outputs = toOutputs(json);
                        if (!haveVersion) {
                            finish(17, new Gson().toJson(outputs));
                        } else {
                            send(17, new Gson().toJson(outputs));
                            loadUnconfirmed();
                        }
                        break;
                    case "1003":
                        finish(34, null);
                        break;
                    case "1004":
                        // Progress only; the connection stays open.
                        send(35, json);
                        break;
                    default:
                        finish(18, null);
                        break;
                }
            }

            // WalletServerClient reports the number of funding transactions fetched so far here.
            @Override
            public void onFailure(String message) {
                // Progress only; the connection stays open, unlike every path that calls finish.
                send(36, message);
            }
        });
    }

    private void send(int what, Object result) {
        handler.sendMessage(handler.obtainMessage(what, result));
    }

    /**
     * Every final outcome passes through here, and the disconnect always happens before the
     * closing message is queued.
     */
    private void finish(int what, Object result) {
        client.disconnect();
        send(what, result);
    }

    private List<UnspentOutputsBean> toOutputs(String utxoInfo) {
        BicUtxoInfo info = new Gson().fromJson(utxoInfo, BicUtxoInfo.class);
        List<UnspentOutputsBean> list = new ArrayList<>();
        for (BicUtxoInfo.UtxoBean utxo : info.getUtxo()) {
            // An output is confirmed only when its height is positive; a height of 0 or below
            // gives confrim 0.
            list.add(bean(utxo.getTx_hash(), utxo.getTx_pos(), utxo.getValue(), utxo.getScript(), utxo.getHeight() > 0));
        }
        return list;
    }

    private UnspentOutputsBean bean(String tx, int n, long units, String script, boolean confirmed) {
        UnspentOutputsBean bean = new UnspentOutputsBean();
        bean.setTx(tx);
        bean.setN(n);
        // The amount is stored as formatted decimal text, not raw units, so report has to parse it
        // back with CoinValueConverter before adding.
        bean.setAmount(GenericUtils.formatValue(CoinValueConverter.convert(coinType, units)));
        bean.setScript(script);
        bean.setConfrim(confirmed ? 1 : 0);
        return bean;
    }

    private void loadUnconfirmed() {
        client.getMempoolSafe(address, new TextCallback() {
            @Override
            public void onTextResult(String reply) {
                List<String> hashes = new ArrayList<>();
                try {
                    JSONArray pending = new JSONObject(reply).getJSONArray("result");
                    for (int i = 0; i < pending.length(); i++) {
                        // Only the hash of each mempool entry is used.
                        hashes.add(pending.getJSONObject(i).getString("tx_hash"));
                    }
                } catch (JSONException e) {
                    fail();
                    return;
                }
                send(37, hashes.size() + "");
                // With no pending transactions there are no own transactions and nothing spent, so
                // spendable becomes exactly the confirmed outputs.
                if (hashes.isEmpty()) {
                    report(new HashSet<String>(), new ArrayList<UnspentOutputsBean>());
                    return;
                }
                // Fetch progress goes out as 38. Once every pending transaction has arrived,
                // spentBy looks for the address's own spends.
                fetchRaw(hashes, 38, raws -> spentBy(raws));
            }

            @Override
            public void onDone() {
                fail();
            }
        });
    }

    private interface RawTxs {
        void loaded(Map<String, String> raws);
    }

    /** Fetches the raw transactions of the hashes; progress is the message code of the count. */
    private void fetchRaw(final List<String> hashes, final int progress, final RawTxs then) {
        // Filled under its own lock because several callbacks write to it. The reply that makes
        // the map as large as the hash list calls then, outside the lock.
        final Map<String, String> raws = new HashMap<>();
        for (final String hash : hashes) {
            client.getTransactionSafe(hash, new ErrorCallback() {
                @Override
                public void onErrorMessage(String raw) {
                    synchronized (raws) {
                        raws.put(hash, raw);
                        // A progress code of 0 means no progress messages, as with the funding
                        // fetch in spentBy.
                        if (progress != 0) send(progress, raws.size() + "");
                        if (raws.size() != hashes.size()) return;
                    }
                    then.loaded(raws);
                }

                @Override
                public void onDone() {
                    // Any failed fetch ends the second step with 25 through fail.
                    fail();
                }
            });
        }
    }

    /** Finds the pending transactions the address sent itself, then the outputs they spend. */
    private void spentBy(Map<String, String> pending) {
        final Set<String> own = new HashSet<>();
        final List<TransactionInput> spends = new ArrayList<>();
        for (Map.Entry<String, String> tx : pending.entrySet()) {
            WalletAddress from = BitAddressUtils.getInputAddress(coinType, tx.getValue());
            // A pending transaction counts as own when BitAddressUtils finds this address as its
            // input address. All of its inputs are then treated as spends of this address.
            if (from != null && address.equals(from.toString())) {
                own.add(tx.getKey());
                spends.addAll(parse(tx.getValue()).getInputs());
            }
        }
        // The address sent nothing while pending, so the own set is reported with no spent
        // outputs.
        if (spends.isEmpty()) {
            report(own, new ArrayList<UnspentOutputsBean>());
            return;
        }
        List<String> funding = new ArrayList<>();
        for (TransactionInput input : spends) {
            String hash = input.getOutpoint().getHash().toString();
            // Deduplicated because fetchRaw only completes when the map holds one entry per listed
            // hash. Two inputs spending outputs of the same transaction share one fetch.
            if (!funding.contains(hash)) funding.add(hash);
        }
        fetchRaw(funding, 0, raws -> {
            List<UnspentOutputsBean> spent = new ArrayList<>();
            for (TransactionInput input : spends) {
                String hash = input.getOutpoint().getHash().toString();
                int index = (int) input.getOutpoint().getIndex();
                // Reads the output at the outpoint index of its funding transaction and rebuilds
                // it as a confirmed bean. For example, outpoint abc:1 gives the second output of
                // abc.
                TransactionOutput output = parse(raws.get(hash)).getOutputs().get(index);
                spent.add(bean(hash, index, output.getValue().value, Utils.HEX.encode(output.getScriptBytes()), true));
            }
            report(own, spent);
        });
    }

    private void report(Set<String> own, List<UnspentOutputsBean> spent) {
        // all starts with the spent outputs and gains every confirmed output, so utxo covers what
        // was confirmed before the pending spends.
        List<UnspentOutputsBean> all = new ArrayList<>(spent);
        List<UnspentOutputsBean> spendable = new ArrayList<>();
        List<UnspentOutputsBean> received = new ArrayList<>();
        long receivedUnits = 0;
        for (UnspentOutputsBean output : outputs) {
            // Example: A is confirmed, B comes from an own pending transaction, and C comes from
            // someone else's. Then utxo = spent + A, changeUtxo_ok = A and B, and received = C,
            // with getutxonum 1.
            if (output.getConfrim() == 1) {
                all.add(output);
                spendable.add(output);
            } else if (own.contains(output.getTx())) {
                spendable.add(output);
            } else {
                received.add(output);
                // Amounts are text, so each is parsed back to units before summing and formatted
                // once at the end.
                receivedUnits += CoinValueConverter.parse(coinType, output.getAmount()).getValue();
            }
        }
        DetailBalanceInfo info = new DetailBalanceInfo();
        info.setUtxo(all);
        info.setChangeUtxo_ok(spendable);
        // The number of outputs that the own pending transactions spend.
        info.setSendutxonum(spent.size());
        info.setReceiveAmount(GenericUtils.formatValue(CoinValueConverter.convert(coinType, receivedUnits)));
        info.setGetutxonum(received.size());
        finish(23, info);
    }

    /** Parses a raw transaction as WalletServerClient does (BCD's extra bytes, witness marker cut). */
    private Transaction2 parse(String rawTx) {
        if (coinType instanceof SpecialCoinType) {
            // Removes the 64 hex characters that follow the 8-character version field.
            rawTx = rawTx.replace(rawTx.substring(8, 72), "");
        }
        // For example, "01000000" + "0001" + rest becomes "01000000" + rest: the 00 byte and the
        // byte after it, hex characters 8 to 12, are dropped.
        if (rawTx.substring(8, 10).equals("00")) {
            rawTx = rawTx.substring(0, 8) + rawTx.substring(12);
        }
        return new Transaction2(coinType, Utils.HEX.decode(rawTx));
    }

    /**
     * synchronized together with the flag, so concurrent failures from parallel fetches finish
     * only once.
     */
    private synchronized void fail() {
        if (failed) return;
        failed = true;
        finish(25, null);
    }
}
