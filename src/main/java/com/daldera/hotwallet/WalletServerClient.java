/*
 * Wraps one Electrum-style JSON-RPC connection for a single coin type and turns its replies into
 * wallet callbacks: unspent outputs with their scripts, balances, history, mempool entries, raw
 * transactions, block headers and times, fee estimates, address subscriptions and broadcasts. The
 * constructor picks a server from Constant.DEFAULT_COINS_SERVERS by coin type and index and builds
 * the connection. The wrapper entry points run their query at once when the client is connected;
 * otherwise they register an on-connect action on Threads.executor and start the client. Batched
 * lookups send one request per item and count replies in a one-element array, firing the caller's
 * callback once the count equals the input size. Fields such as utxos, list, mRecordList,
 * lastScript, totalValue and utxoInfo are shared between calls, so overlapping batches on one
 * instance write into the same state.
 */
package com.daldera.hotwallet;

import com.talravia.core.util.BitAddressUtils;
import com.talravia.core.util.GenericUtils;
import com.google.common.base.Preconditions;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.BicUtxoInfo;
import com.daldera.hotwallet.model.HistoryBean;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;

public class WalletServerClient {
    /**
     * The single connection, built once in the constructor; every request in this class goes
     * through it.
     */
    private ElectrumConnection client;
    /**
     * Position in the matching coin's server list, read by findServer to choose which server to
     * use.
     */
    private int coinIndex;
    private ServerAddress server;
    private CoinType2 coinType;
    /**
     * Holds the last address passed to getAddressUtxos or getHistorySafe; this class only writes it.
     */
    private String lastKey;
    /**
     * UTXOs that already carry a script, collected for the current loadUtxos or loadUtxoScripts
     * run; those methods and getOutputAddress replace it with a new empty list on entry.
     */
    List<BicUtxoInfo.UtxoBean> utxos;
    /**
     * Records gathered by fillTxRecords and fetchBlockTimes; getTransaction and fetchBalances also
     * replace it with a new empty list on entry.
     */
    List<TxRecordModel> mRecordList;
    long lastTime = 0;

    /**
     * UTXOs from listunspent whose address could not be parsed; they wait here until
     * loadUtxoScripts fetches their scripts from the funding transactions.
     */
    List<BicUtxoInfo.UtxoBean> list;
    /**
     * Script of the most recently resolved output in loadUtxoScripts, borrowed for a UTXO whose
     * tx_pos is past the end of its transaction's outputs.
     */
    String lastScript;
    /**
     * Running sum used by fetchBalances, which resets it at the start of each call.
     */
    double totalValue = 0.0d;
    /**
     * Parsed form of the address most recently passed to loadUtxos, or null when parsing failed;
     * the listunspent reply handler chooses its branch from this field.
     */
    WalletAddress address;
    /**
     * Stores the coin type and server index before createClient, because findServer reads
     * coinIndex while choosing the server.
     */
    public WalletServerClient(CoinType2 coinType, int coinIndex) {
        this.coinType = coinType;
        this.coinIndex = coinIndex;
        createClient(this.coinType);
    }

    /**
     * The checkState guard lets this run only while client is still null, which keeps one
     * connection per instance; a second call throws IllegalStateException.
     */
    private ElectrumConnection createClient(CoinType2 coinType) {
        Preconditions.checkState(client == null);
        server = findServer(coinType);
        client = new ElectrumConnection(server);
        return client;
    }

    /**
     * Scans every coin/server pair, and when several match the coin type the last match wins. For
     * example, coinIndex 1 picks the second server of that list. Returns null when nothing
     * matches, and a coinIndex past the end of a matching list makes List.get throw
     * IndexOutOfBoundsException.
     */
    private ServerAddress findServer(CoinType2 coinType) {
        ServerAddress serverAddress = null;
        for (CoinServerPair serverPair : Constant.DEFAULT_COINS_SERVERS) {
            if (coinType.matches(serverPair.getCoinKey())) {
                serverAddress = serverPair.getServers().get(coinIndex);
            }
        }
        return serverAddress;
    }

    /**
     * Runs loadUtxos at once when connected; otherwise it queues the same call as an on-connect
     * action on Threads.executor and starts the client, so the query is sent only after the link
     * is up.
     */
    public void loadUtxosSafe(final boolean isTest, final CoinType2 coinType, final String address, final PairResultListener pairListener) {
        if (client.isConnected()) {
            loadUtxos(isTest, coinType, address, pairListener);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                @Override
                public void onConnected() {
                    loadUtxos(isTest, coinType, address, pairListener);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Reports through pairListener.onSuccess with a status code: 0000 with the UTXO JSON when the
     * address parsed, 1004 with the UTXO count before the script lookup when it did not, 1003 when
     * the server lists nothing, and 1001 for a JSON parse or transport failure.
     */
    private void loadUtxos(boolean isTest,CoinType2 coinType, String address, final PairResultListener pairListener){
        try {
            // If the address cannot be parsed, the exception is only logged and this.address is
            // set to null.
            this.address= (WalletAddress) coinType.toAddress(address);
        } catch (WalletException e) {
            e.printStackTrace();
            this.address = null;
        }
        utxos=new ArrayList<>();
        Preconditions.checkNotNull(client);
        // Each entry of the listunspent result carries height, tx_hash, tx_pos and value, which
        // the reply handler below copies into a UtxoBean.
        RpcRequest req = new RpcRequest("blockchain.address.listunspent", address);
        final RpcFuture<RpcResponse> future = client.call(req);
        LogUtil.v("getUTXO","before");
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            @Override
            public void onSuccess(RpcResponse result) {
                LogUtil.v("getUTXO_sucess",result.toString());
                try {
                    JSONObject json=new JSONObject(result.toString());
                    JSONArray jsonArray=json.getJSONArray("result");
                    // An empty result ends with code 1003, and neither utxos nor list is touched
                    // by the reply.
                    if(jsonArray.length()>0){
                        list=new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonUtxo=jsonArray.getJSONObject(i);
                            BicUtxoInfo.UtxoBean utxoBean=new BicUtxoInfo.UtxoBean();
                            utxoBean.setHeight(jsonUtxo.getInt("height"));
                            utxoBean.setTx_hash(jsonUtxo.getString("tx_hash"));
                            utxoBean.setTx_pos(jsonUtxo.getInt("tx_pos"));
                            utxoBean.setValue(jsonUtxo.getLong("value"));
                            // Without a parsed address the script is fetched later from the
                            // funding transaction (loadUtxoScripts).
                            if (WalletServerClient.this.address == null) {
                                list.add(utxoBean);
                                continue;
                            }
                            // Every UTXO of a parsed address gets the same script, built by
                            // wrapping the address's public key hash in a fixed hex prefix and
                            // suffix, so no transaction lookup is needed for them.
                            StringBuilder sb = new StringBuilder();
                            sb.append("76a914").append(Utils.HEX.encode(WalletServerClient.this.address.getPubKeyHash())).append("88ac");
                            utxoBean.setScript(sb.toString());
                            utxos.add(utxoBean);
                        }
                        // getScript
                        if(WalletServerClient.this.address==null){
                            // The count goes out first as a 1004 message; the final 0000 result
                            // for these UTXOs comes later from loadUtxoScripts.
                            pairListener.onSuccess("1004",list.size()+"");
                            loadUtxoScripts(list, pairListener);
                        }else {
                            // utxoInfo and gson are instance fields, so the object serialized here
                            // is the same one loadUtxoScripts fills and serializes.
                            utxoInfo.setUtxo(utxos);
                            String result1 = gson.toJson(utxoInfo);
                            pairListener.onSuccess("0000", result1);
                        }
                    }else {
                        pairListener.onSuccess("1003","error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pairListener.onSuccess("1001", "error");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pairListener.onSuccess("1001","error");
            }
        }, Threads.executor);
    }

    /**
     * Fetches each UTXO's funding transaction and reads the output at tx_pos to get its script.
     * The final 0000 result fires only from the reply that brings the count to list.size(); a JSON
     * error reports 1002 and a transport error 1001 for that reply alone. With an empty list no
     * request is sent and no callback fires.
     */
    private void loadUtxoScripts(final List<BicUtxoInfo.UtxoBean> list, final PairResultListener pairListener){
        Preconditions.checkNotNull(client);
        utxos=new ArrayList<>();
        RpcRequest request = new RpcRequest("blockchain.transaction.get", (List) null);
        // One-element array so the anonymous callbacks can increment a count held by this final
        // local.
        final int[] messageReceivedCount = {0};
        for (BicUtxoInfo.UtxoBean utxo :
                list) {
            request.addParam(utxo.getTx_hash());
            final RpcFuture<RpcResponse> future = client.callWithHandler(request, null);
            FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
                public void onSuccess(RpcResponse result) {
                    LogUtil.v("getTransaction",result.toString());
                    messageReceivedCount[0]++;
                    // Each reply reports the running count through onFailure before its parse, so
                    // three UTXOs produce 1, 2 and 3 in reply order.
                    pairListener.onFailure(messageReceivedCount[0]+"");
                    try {
                        String rawTx=result.getResultArray().getString(0);
                        if(coinType instanceof SpecialCoinType){
                             // For SpecialCoinType the 64 hex characters at positions 8 to 71 are
                             // cut out before parsing as a Transaction2; String.replace removes
                             // every occurrence of that text, not only the one at position 8.
                             rawTx = rawTx.replace(rawTx.substring(8, 72), "");
                        }
                        Transaction2 transaction = new Transaction2(coinType, Utils.HEX.decode(rawTx));
                        List<TransactionOutput> outputs = transaction.getOutputs();
                        int index=utxo.getTx_pos();
                        // When tx_pos is within the outputs, that output's script is used and
                        // remembered in lastScript; otherwise the remembered script is borrowed,
                        // and if none is remembered the UTXO is left out of the result.
                        if(outputs.size()>index){
                            TransactionOutput output=outputs.get(index);
                            byte[] scripts=output.getScriptBytes();
                            String script=Utils.HEX.encode(scripts);
                            lastScript=script;
                            utxo.setScript(script);
                            utxos.add(utxo);
                        }else if(!StringUtil.isEmpty(lastScript)){
                            utxo.setScript(lastScript);
                            utxos.add(utxo);
                        }
                        // Only the reply that brings the count to list.size() serializes; with
                        // three UTXOs, replies one and two return here and the third sends 0000.
                        if(messageReceivedCount[0] !=list.size()){
                            return;
                        }
                        utxoInfo.setUtxo(utxos);
                        String result1 = gson.toJson(utxoInfo);
                        pairListener.onSuccess("0000",result1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pairListener.onSuccess("1002","error");
                    }
                }

                public void onFailure(Throwable t) {
                    pairListener.onSuccess("1001","error");
                }
            });
        }
    }

    /**
     * Records the address in lastKey, then runs queryUnspent now or after the connection comes up.
     */
    public void getAddressUtxos(String address, PairResultListener pairListener) {
        lastKey = address;
        if (client.isConnected()) {
            queryUnspent(address, pairListener);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    queryUnspent(address, pairListener);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Returns the raw listunspent response string with code 1004 when it lists at least one entry
     * and 1003 when it is empty; parse and transport failures go to onFailure with error instead
     * of a code.
     */
    private void queryUnspent(String addres, PairResultListener pairListener) {
        Preconditions.checkNotNull(client);
        RpcRequest req = new RpcRequest("blockchain.address.listunspent", addres);
        final RpcFuture<RpcResponse> future = client.call(req);
        LogUtil.v("getUTXO","before");
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            @Override
            public void onSuccess(RpcResponse result) {
                LogUtil.v("getUTXO_sucess",result.toString());
                try {
                    JSONObject json=new JSONObject(result.toString());
                    JSONArray jsonArray=json.getJSONArray("result");
                    if(jsonArray.length()>0){
                        pairListener.onSuccess("1004",result.toString());
                    }else {
                        pairListener.onSuccess("1003","error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pairListener.onFailure("error");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pairListener.onFailure("error");
            }
        }, Threads.executor);
    }

    /**
     * Same connect-then-run pattern as loadUtxosSafe, applied to queryBalance.
     */
    public void getBalance(String address, ErrorCallback errorCallback) {
        if (client.isConnected()) {
            queryBalance(address, errorCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    queryBalance(address, errorCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * The address is added as the single request parameter; the whole get_balance response string
     * goes to onErrorMessage on success and onDone is called on failure, with no parsing here.
     */
    public void queryBalance(String address, final ErrorCallback errorCallback) {
        Preconditions.checkNotNull(client);
        RpcRequest req = new RpcRequest("blockchain.address.get_balance", (List) null);
        req.addParam(address);
        final RpcFuture<RpcResponse> future = client.callWithHandler(req, null);
        FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                errorCallback.onErrorMessage(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                errorCallback.onDone();
            }
        });
    }

    /**
     * Same connect-then-run pattern, applied to queryTxDetails.
     */
    public void getTxDetails(String address, String txid, ErrorCallback errorCallback) {
        if (this.client.isConnected()) {
            queryTxDetails(address, txid, errorCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    queryTxDetails(address, txid, errorCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Sends address, txid and false as positional parameters with request id 1, and forwards the
     * raw response string to onErrorMessage; a failed call gives onDone.
     */
    public void queryTxDetails(String address, String txid, final ErrorCallback errorCallback) {
        List<Object> list = new ArrayList<>();
        list.add(address);
        list.add(txid);
        list.add(Boolean.valueOf(false));
        RpcRequest req = new RpcRequest(Long.valueOf(1), "blockchain.address.get_tx_details", list);
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                errorCallback.onErrorMessage(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                errorCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * Requests each listed raw transaction and hands all response strings to onListResult once the
     * success count equals list.size(). Strings are appended in arrival order, which need not
     * match the order of list, and rawHistory is a field, so a second call replaces the list the
     * first call is filling. A failed request calls onDone and is not counted; an empty list sends
     * nothing and calls nothing.
     */
    public void fetchRawTransactions(List<HistoryBean> list, final AddressListCallback listCallback) {
        Preconditions.checkNotNull(client);
        rawHistory = new ArrayList<>();
        RpcRequest request = new RpcRequest("blockchain.transaction.get", (List) null);
        final int[] messageReceivedCount = {0};
        for (HistoryBean hash :
                list) {
            request.addParam(hash.getTx_hash());
            final RpcFuture<RpcResponse> future = client.callWithHandler(request, null);
            FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
                public void onSuccess(RpcResponse result) {
                    messageReceivedCount[0]++;
                    rawHistory.add(result.toString());
                    if(messageReceivedCount[0] ==list.size()){
                        listCallback.onListResult(rawHistory);
                    }
                }
                public void onFailure(Throwable t) {
                    listCallback.onDone();
                }
            });
        }
    }

    /**
     * Forwards the raw get_history response string to onStringResult; a failed call gives onDone.
     */
    private void getHistory(String address, final StringCallback stringCallback) {
        RpcRequest req = new RpcRequest("blockchain.address.get_history", address);
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                stringCallback.onStringResult(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                stringCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * Forwards the raw get_mempool response string to onTextResult; a failed call gives onDone.
     */
    private void getMempool(String address, final TextCallback textCallback) {
        RpcRequest req = new RpcRequest("blockchain.address.get_mempool", address);
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                textCallback.onTextResult(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                textCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * Raw transaction response strings collected by fetchRawTransactions for its current batch.
     */
    List<String> rawHistory;

    /**
     * Records the address in lastKey before the query, whether or not the client is connected yet.
     */
    public void getHistorySafe(final String address, final StringCallback stringCallback) {
        lastKey = address;
        if (client.isConnected()) {
            getHistory(address, stringCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    getHistory(address, stringCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    public void getMempoolSafe(final String address, final TextCallback textCallback) {
        if (client.isConnected()) {
            getMempool(address, textCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    getMempool(address, textCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Same connect-then-run pattern, applied to getTransaction.
     */
    public void getTransactionSafe(final String address, final ErrorCallback errorCallback) {
        if (this.client.isConnected()) {
            getTransaction(address, errorCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    getTransaction(address, errorCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Same connect-then-run pattern, applied to requestFeeEstimate.
     */
    public void estimateFee(StringCallback stringCallback) {
        if (this.client.isConnected()) {
            requestFeeEstimate(stringCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    requestFeeEstimate(stringCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    public void requestFeeEstimate(final StringCallback stringCallback) {
        // Asks for a fee estimate for a 20-block confirmation target and returns the raw response
        // string; a failed call gives onDone.
        RpcRequest req = new RpcRequest("blockchain.estimatefee", 20);
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                stringCallback.onStringResult(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                stringCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * The address argument is sent as the single parameter of blockchain.transaction.get. Only a
     * non-empty result string reaches onErrorMessage; an empty result or a JSON parse error
     * produces no callback at all.
     */
    public void getTransaction(String address, final ErrorCallback errorCallback) {
        mRecordList=new ArrayList<>();
        Preconditions.checkNotNull(client);
        RpcRequest request = new RpcRequest("blockchain.transaction.get", (List) null);
        request.addParam(address);
        final RpcFuture<RpcResponse> future = client.callWithHandler(request, null);
        FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse result) {
                try {
                    JSONObject json=new JSONObject(result.toString());
                    String rawTx=json.getString("result");
                    if(!StringUtil.isEmpty(rawTx)){
                        errorCallback.onErrorMessage(rawTx);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            public void onFailure(Throwable t) {
                errorCallback.onDone();
            }
        });
    }

    /**
     * Sends address and txHash as positional parameters with request id 1 and forwards the raw
     * response string to onErrorMessage; a failed call gives onDone.
     */
    public void getTioHeight(String address, String txHash, final ErrorCallback errorCallback){
        List<Object> list = new ArrayList<>();
        list.add(address);
        list.add(txHash);
        RpcRequest req = new RpcRequest(Long.valueOf(Long.valueOf(1)), "blockchain.address.get_tx_height", list);
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                errorCallback.onErrorMessage(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                errorCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * Same connect-then-run pattern, applied to subscribeAddress.
     */
    public void subscribeAddressSafe(AddressModel model, final AddressCallback addressCallback) {
        if (this.client.isConnected()) {
            subscribeAddress(model, addressCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    subscribeAddress(model, addressCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Subscribes the model's address and compares the returned status with the one stored on the
     * model: a different status is copied in and flagged ADDRESS_STATUS_CHANGE, an equal one is
     * flagged ADDRESS_STATUS_NOCHANGE. The model is handed back in both cases; a JSON parse error
     * produces no callback.
     */
    private void subscribeAddress(final AddressModel model, final AddressCallback addressCallback) {
        RpcRequest req = new RpcRequest("blockchain.address.subscribe", model.getAddress());
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                try {
                    JSONObject json = new JSONObject(rpcResponse.toString());
                    String status = json.getString("result");
                    if(!model.getStatus().equals(status)){
                        model.setStatus(status);
                        model.setStatusChange(Constant.ADDRESS_STATUS_CHANGE);
                    }else{
                        model.setStatusChange(Constant.ADDRESS_STATUS_NOCHANGE);
                    }
                    addressCallback.onAddressSelected(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable throwable) {
                addressCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * Same connect-then-run pattern, applied to subscribeHeaders.
     */
    public void subscribeHeadersSafe(StringCallback stringCallback) {
        if (this.client.isConnected()) {
            subscribeHeaders(stringCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    subscribeHeaders(stringCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Sends headers.subscribe with no parameters and forwards the raw response string; a failed
     * call gives onDone.
     */
    public void subscribeHeaders(final StringCallback stringCallback) {
        RpcRequest req = new RpcRequest("blockchain.headers.subscribe", (List) null);
        final RpcFuture<RpcResponse> future = client.call(req);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse rpcResponse) {
                stringCallback.onStringResult(rpcResponse.toString());
            }

            public void onFailure(Throwable throwable) {
                stringCallback.onDone();
            }
        }, Threads.executor);
    }

    /**
     * Same connect-then-run pattern, applied to broadcastTransaction.
     */
    public void broadcast(final String rawTx, final PairResultListener pairListener) {
        if (client.isConnected()) {
            broadcastTransaction(rawTx, pairListener);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    broadcastTransaction(rawTx, pairListener);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Every successful RPC reply is passed on as 0000 with the raw response string, without
     * inspecting its contents; a failed call gives 1001 with fail.
     */
    private void broadcastTransaction(String rawTx, final PairResultListener pairListener){
        Preconditions.checkNotNull(client);
        RpcRequest request = new RpcRequest("blockchain.transaction.broadcast", rawTx);
        final RpcFuture<RpcResponse> future = client.call(request);
        FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
            @Override
            public void onSuccess(RpcResponse result) {
                LogUtil.v("getUTXO", result.toString());
                try {
                    pairListener.onSuccess("0000",result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                pairListener.onSuccess("1001","fail");
            }
        }, Threads.executor);
    }

    /**
     * Same connect-then-run pattern, applied to getTioHeight.
     */
    public void getTxHeightSafe(final String address, final String txHash, final ErrorCallback errorCallback){
        if(this.client.isConnected()){
            getTioHeight(address,txHash,errorCallback);
        }else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    getTioHeight(address,txHash,errorCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }

    /**
     * Shared container serialized to JSON by loadUtxos and loadUtxoScripts; its UTXO list is
     * replaced on each result.
     */
    BicUtxoInfo utxoInfo = new BicUtxoInfo();
    Gson gson = new Gson();

    /**
     * Runs getOutputAddress now or after the connection comes up.
     */
    public void fetchInputAddress(final List<BicUtxoInfo.UtxoBean> list, final StringCallback stringCallback){
        if (this.client.isConnected()) {
            getOutputAddress(list,stringCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    getOutputAddress(list,stringCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }
    /**
     * Fetches the funding transaction and reports the address text of the output at its tx_pos
     * through onStringResult. An empty list makes list.get(0) throw before any request is sent;
     * every miss or failure ends in onDone.
     */
    private void getOutputAddress(final List<BicUtxoInfo.UtxoBean> list, final StringCallback stringCallback){
        Preconditions.checkNotNull(client);
        utxos=new ArrayList<>();
        RpcRequest request = new RpcRequest("blockchain.transaction.get", (List) null);
        // only the first utxo is looked up
        BicUtxoInfo.UtxoBean utxo = list.get(0);
        request.addParam(utxo.getTx_hash());
        final RpcFuture<RpcResponse> future = client.callWithHandler(request, null);
        final int[] messageReceivedCount = {0};
        FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
            public void onSuccess(RpcResponse result) {
                messageReceivedCount[0]++;
                try {
                    String rawTx=result.getResultArray().getString(0);
                    // Same trimming as in loadUtxoScripts: for SpecialCoinType the hex characters
                    // at positions 8 to 71 are removed before parsing.
                    if(coinType instanceof SpecialCoinType){
                        rawTx = rawTx.replace(rawTx.substring(8, 72), "");
                    }
                    Transaction2 transaction = new Transaction2(coinType, Utils.HEX.decode(rawTx));
                    List<TransactionOutput> outputs = transaction.getOutputs();
                    int index=utxo.getTx_pos();
                    if(outputs.size()>index){
                        TransactionOutput output=outputs.get(index);
                        // The address is the sixth space-separated token of the output's toString
                        // text, so it depends on that text's layout; a text with fewer than six
                        // tokens throws ArrayIndexOutOfBoundsException.
                        String address=output.toString().toString().split(" ")[5];
                        if(!StringUtil.isEmpty(address)){
                            stringCallback.onStringResult(address+"");
                        }else {
                            stringCallback.onDone();
                        }
                    }else {
                        stringCallback.onDone();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stringCallback.onDone();
                }
            }
            public void onFailure(Throwable t) {
                stringCallback.onDone();
            }
        });
    }
    /**
     * Stops only a live connection; the same client object stays in place, and later wrapper calls
     * start it again when they find it disconnected.
     */
    public void disconnect() {
        if ((this.client != null) && (this.client.isConnected())) {
            this.client.stop();
        }
    }


    /**
     * For each record, fetches the raw transaction, stores it on the record and classifies it by
     * comparing the input address from BitAddressUtils.getInputAddress with the record's own
     * address. Records finish in reply order, and onTxRecordsLoaded receives mRecordList once the
     * reply count equals recordList.size(). An empty list sends nothing and calls nothing; a
     * failed request calls onDone.
     */
    public void fillTxRecords(final List<TxRecordModel> recordList, final TxRecordListCallback txRecordCallback) {
        mRecordList=new ArrayList<>();
        Preconditions.checkNotNull(client);
        RpcRequest request = new RpcRequest("blockchain.transaction.get", (List) null);
        final int[] messageReceivedCount = {0};
        for (final TxRecordModel txRecord :recordList) {
            request.addParam(txRecord.getTxHash());
            final RpcFuture<RpcResponse> future = client.callWithHandler(request, null);
            FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
                public void onSuccess(RpcResponse result) {
                    CoinType2 type = txRecord.getCoinType();
                    String rawTx;
                    // The count rises before parsing, so a reply that fails to parse still counts,
                    // but its record is not added to mRecordList.
                    messageReceivedCount[0]++;
                    try {
                        JSONObject json=new JSONObject(result.toString());
                        rawTx=json.getString("result");
                        // The raw hex is stored before the trimming below, so the record keeps the
                        // server's text unchanged.
                        txRecord.setRawTx(rawTx);
                        CoinAddress primaryAddress = BitAddressUtils.getInputAddress(type, rawTx);
                        if(type instanceof SpecialCoinType){
                            rawTx = rawTx.replace(rawTx.substring(8, 72), "");
                        }
                        // drop the witness marker and flag bytes
                        if(rawTx.substring(8,10).equals("00")){
                            rawTx=rawTx.substring(0,8)+rawTx.substring(12,rawTx.length());
                        }
                        // Without an input address the record is still added, with no value, type
                        // or receiver set here.
                        if(primaryAddress!=null) {
                            String fromAddress = primaryAddress.toString();
                            String toAddress = txRecord.getTxAddress();
                            Transaction2 transaction = new Transaction2(type, Utils.HEX.decode(rawTx));
                            List<TransactionOutput> outputs = transaction.getOutputs();
                            long value = 0,output=0,total=0;
                            String address="";
                            int count=0;
                            if (outputs != null) {
                                // Outputs whose text contains the record's address add to output
                                // and count, all others to value, and every output adds to total.
                                // Example: outputs of 70000 to another address and 30000 back to
                                // the record's address give total 100000, value 70000, output
                                // 30000 and count 1. address is reassigned each pass from output
                                // 0, so it always holds that output's sixth token.
                                for (int i = 0; i < outputs.size(); i++) {
                                    total=total+outputs.get(i).getValue().value;
                                    if (outputs.get(i).toString().contains(toAddress)) {
                                        count=count+1;
                                        output=output+outputs.get(i).getValue().value;
                                    }else {
                                        value=value+outputs.get(i).getValue().value;
                                    }
                                    address= outputs.get(0).toString().toString().split(" ")[5];
                                  }
                                //总发出
                                double TotalSendValue= Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(txRecord.getCoinType(),total)));
                                //发给别人的数量
                                double valueDouble=Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(txRecord.getCoinType(),value)));
                                //发送方收回
                                double outDouble=Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(txRecord.getCoinType(),output)));
                                // Type 2: the input address is the record's and every output
                                // returns to it, valued at the total. Type 0: the input address is
                                // the record's but some output goes elsewhere, valued at the
                                // amount to others, with output 0's address as receiver. Type 1:
                                // another address sent it, valued at the amount reaching the
                                // record's address. In the example above with a matching input
                                // address, count 1 of 2 outputs gives type 0 with the converted
                                // 70000.
                                if (fromAddress.equals(toAddress)) {
                                    //自己发自己或者是自己
                                    if(outputs.size()==count){
                                        txRecord.setValue(TotalSendValue+"");
                                        txRecord.setTxType(2);
                                        txRecord.setReciveAddress(txRecord.getTxAddress());
                                        //发出交易
                                    }else {
                                        txRecord.setValue(valueDouble+"");
                                        txRecord.setTxType(0);
                                        txRecord.setReciveAddress(address);
                                    }
                                } else {

                                    //收到交易
                                    txRecord.setValue(outDouble + "");
                                    txRecord.setTxType(1);
                                    txRecord.setReciveAddress(txRecord.getTxAddress());
                                }
                            }
                        }
                        mRecordList.add(txRecord);
                        if(messageReceivedCount[0] !=recordList.size()){
                            return;
                        }
                        txRecordCallback.onTxRecordsLoaded(mRecordList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                public void onFailure(Throwable t) {
                    txRecordCallback.onDone();
                }
            });
        }
    }

    /**
     * Same connect-then-run pattern, applied to fetchBalances.
     */
    public void getBalances(final CoinMessageModel coinMessage, final CoinMessageCallback coinCallback) {
        if (this.client.isConnected()) {
            fetchBalances(coinMessage,coinCallback);
        } else {
            client.addConnectListener(new ConnectListener.OnConnectedAction() {
                public void onConnected() {
                    fetchBalances(coinMessage,coinCallback);
                }
            }, Threads.executor);
            client.start();
        }
    }
    /**
     * Queries each address's balance, converts the confirmed amount with CoinValueConverter,
     * stores it on the model and through DaoHelper, and adds it to totalValue. When the count of
     * parsed replies equals the address count, the message gets the rebuilt address list, in reply
     * order, and the total, and goes to onCoinMessageSelected. An empty address list sends nothing
     * and calls nothing; a failed request calls onDone.
     */
    public void fetchBalances(final CoinMessageModel coinMessage, final CoinMessageCallback coinCallback) {
        mRecordList=new ArrayList<>();
        Preconditions.checkNotNull(client);
        final List<AddressModel> addressList = coinMessage.getAddressList();
        final List<AddressModel> listModel=new ArrayList<>();
        RpcRequest request = new RpcRequest("blockchain.address.get_balance", (List) null);
        // Reset here so each call starts the sum at zero; an overlapping call on the same instance
        // resets the sum for both.
        totalValue = 0.0d;
        final int[] messageReceivedCount = {0};
        for (final AddressModel addressModel :addressList) {
            request.addParam(addressModel.getAddress());
            final RpcFuture<RpcResponse> future = client.callWithHandler(request, null);
            FutureHelper.addCallbackDirect(future, new ResponseCallback<RpcResponse>() {
                public void onSuccess(RpcResponse result) {
                    try {
                        JSONObject json=new JSONObject(result.toString());
                        JSONObject resultJson=json.getJSONObject("result");
                        // Only the confirmed field of the reply is read and summed.
                        long value=resultJson.getLong("confirmed");
                        // The amount goes through formatValue and back to a double, so both the
                        // stored value and the total use the formatted amounts.
                        double valueDouble=Double.parseDouble(GenericUtils.formatValue(CoinValueConverter.convert(coinMessage.getCoinType(),value)));
                        totalValue=totalValue+valueDouble;
                        addressModel.setValue(valueDouble);
                        DaoHelper.getAddressManager().updateAmount(addressModel);
                        // Counted only after a successful parse, so a reply that fails to parse
                        // never counts toward completion.
                        messageReceivedCount[0]++;
                        listModel.add(addressModel);
                        if(messageReceivedCount[0] !=addressList.size()){
                            return;
                        }
                        coinMessage.setAddressList(listModel);
                        coinMessage.setTotalValue(totalValue);
                        coinCallback.onCoinMessageSelected(coinMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                public void onFailure(Throwable t) {
                    coinCallback.onDone();
                }
            });
        }

    }
    /**
     * Fetches the block header at each record's height and sets the record's block time from the
     * header's timestamp field. A null or empty list is answered at once with a new empty list.
     * When every reply is counted, the callback receives recordList itself in the caller's order,
     * not mRecordList; a failed request calls onDone.
     */
    public void fetchBlockTimes(final List<TxRecordModel> recordList, final TxRecordListCallback txRecordCallback) {
        if(recordList==null||recordList.size()==0){
            txRecordCallback.onTxRecordsLoaded(new ArrayList<TxRecordModel>());
            return;
        }
        mRecordList = new ArrayList<>();
        Preconditions.checkNotNull(client);
        final int[] messageReceivedCount = {0};
        for (final TxRecordModel txRecord :recordList) {
            // The height is sent as a decimal string built from getTxInblock.
            RpcRequest request = new RpcRequest("blockchain.block.get_header", txRecord.getTxInblock()+"");
            final RpcFuture<RpcResponse> future = client.call(request);
            FutureHelper.addCallback(future, new ResponseCallback<RpcResponse>() {
                public void onSuccess(RpcResponse result) {
                    messageReceivedCount[0]++;
                    try {
                        JSONObject json=new JSONObject(result.toString());
                        JSONObject resultJson= json.getJSONObject("result");
                        // A height of 0 gets the current time in seconds instead of the header
                        // timestamp, though the reply must still hold a result object or the JSON
                        // error skips the record.
                        if(txRecord.getTxInblock()==0){
                            txRecord.setBlockTime(System.currentTimeMillis()/1000);
                        }else {
                            txRecord.setBlockTime(resultJson.getLong("timestamp"));
                        }
                        mRecordList.add(txRecord);
                        if(messageReceivedCount[0] !=recordList.size()){
                            return;
                        }
                        txRecordCallback.onTxRecordsLoaded(recordList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                public void onFailure(Throwable t) {
                    txRecordCallback.onDone();
                }
            }, Threads.executor);
        }
    }
}
