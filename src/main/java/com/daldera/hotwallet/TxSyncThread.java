/*
 * Synchronizes one address's transaction history on a background thread and reports each stage to
 * a Handler through numbered messages. run picks the coin type and then one of two callback
 * chains. For Ether-type coins, fetchChainInfo leads to a status check and a history parse (plain
 * or token, by isToken) that ends with message 21. For other coins, getBlockHeight,
 * queryAddressStatus, fetchTxList, submitTxRecords and pushTxRecords run in turn, each started
 * from the previous step's callback. All steps share the txRecords list, the coin type and the
 * lazily built clients that run sets up, so none of the private methods may be called before run.
 */
package com.daldera.hotwallet;

import android.os.Handler;
import android.os.Message;

import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxSyncThread extends Thread {
    /**
     * Selects the token coin type in run and the token branch (checkTokenStatus and
     * fetchTokenTxRecords) of the Ether chain.
     */
    private boolean isToken =false;
    /**
     * Created empty in run and shared by every callback. Each parse appends to it, so records from
     * earlier responses in the same run stay in it when it is sent to the handler.
     */
    private List<TxRecordModel> txRecords;
    /**
     * Built on first use with mCointype, so it must not be created before run has set the coin
     * type; it serves the non-Ether chain.
     */
    private WalletServerClient serverclient;
    private AddressModel addressModel;
    /**
     * Copied from addressModel in run; it becomes each record's txAddress and, appended to the
     * hash, its txKey.
     */
    private String address;
    /**
     * Built on first use with mCointype like serverclient; it serves the Ether chain.
     */
    private ServerRequestHelper apiClient;
    private CoinType2 mCointype;
    private CoinMessageModel coinMessage;
    private Handler handler;
    /**
     * Address whose status was checked last, set by checkTokenStatus and queryAddressStatus;
     * saveAddressStatus persists it.
     */
    private AddressModel latestAddress;

    /**
     * Only stores its arguments; no request is sent until the thread is started, and the coin type
     * is resolved in run.
     */
    public TxSyncThread(AddressModel addressModel, CoinMessageModel coinMessageModel, boolean isToken, Handler handler){
        this.coinMessage = coinMessageModel;
        this.isToken = isToken;
        this.addressModel = addressModel;
        this.handler = handler;
    }

    /**
     * Asks the server for the address's current status string and compares it with the stored one.
     * It marks the model as changed (taking the new status) or unchanged, then always moves on to
     * fetchEthTxRecords. A failed request does nothing, so the chain stops without any message to
     * the handler.
     */
    private void checkAddressStatus(final AddressModel addressItem){
        if(apiClient==null){
            apiClient = new ServerRequestHelper(mCointype, 0);
        }
        apiClient.subscribeAddress(addressItem.getAddress(), new ResultCallback() {
            @Override
            public void onFail(String error) {

            }

            @Override
            public void onSucess(final String status) {
                try {
                    JSONObject json = new JSONObject(status);
                    String re = json.getString("result");
                    // A stored status of null counts as different, because equals returns false
                    // for null. Example: stored "a1" with reply "b2" marks the address changed and
                    // stores "b2"; a reply equal to the stored value only sets the no-change flag.
                    if(!re.equals(addressItem.getStatus())){
                        addressItem.setStatusChange(Constant.ADDRESS_STATUS_CHANGE);
                        addressItem.setStatus(re);
                    }else {
                        addressItem.setStatusChange(Constant.ADDRESS_STATUS_NOCHANGE);
                    }
                    fetchEthTxRecords(addressItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same comparison as checkAddressStatus but for the token branch. It also records the address
     * in latestAddress and continues with fetchTokenTxRecords, while a failure is only logged.
     */
    private void checkTokenStatus(final AddressModel addressItem){
        if(apiClient==null){
            apiClient = new ServerRequestHelper(mCointype, 0);
        }
        apiClient.subscribeAddress(addressItem.getAddress(), new ResultCallback() {
            @Override
            public void onFail(String error) {
                AppLog.e(error);

            }

            @Override
            public void onSucess(final String status) {
                try {
                    JSONObject json = new JSONObject(status);
                    String re = json.getString("result");
                    if(!re.equals(addressItem.getStatus())){
                        addressItem.setStatusChange(Constant.ADDRESS_STATUS_CHANGE);
                        addressItem.setStatus(re);
                    }else {
                        addressItem.setStatusChange(Constant.ADDRESS_STATUS_NOCHANGE);
                    }
                    latestAddress = addressItem;
                    fetchTokenTxRecords(addressItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Asks for the server status only to pass its reply to the handler as message 25. Whether that
     * call succeeds or fails, the chain then continues with the token or plain status check chosen
     * by isToken.
     */
    private void fetchChainInfo(final AddressModel addressItem){
        if(apiClient==null){
            apiClient = new ServerRequestHelper(mCointype, 0);
        }
        apiClient.checkServerStatus(new ResultCallback() {
            @Override
            public void onFail(String error) {

                if(isToken){
                    checkTokenStatus(addressItem);
                }else {
                    checkAddressStatus( addressItem);
                }
            }

            @Override
            public void onSucess(String serverinfo) {
                Message message = handler.obtainMessage();
                message.obj = serverinfo;
                message.what = 25;
                handler.sendMessage(message);
                if(isToken){
                    checkTokenStatus(addressItem);
                }else {
                    checkAddressStatus(addressItem);
                }

            }
        });


    }


    /**
     * Downloads the address's history, turns each JSON entry into a TxRecordModel and sends the
     * whole shared list to the handler as message 21. A JSONException stops the loop and skips the
     * message.
     */
    private void fetchEthTxRecords(final AddressModel addressItem){

        if(apiClient==null){
            apiClient = new ServerRequestHelper(mCointype, 0);
        }
        apiClient.fetchHistory(addressItem.getAddress(), new ResultCallback() {
            @Override
            public void onFail(String errorMessage) {
            }

            @Override
            public void onSucess(String jsonRecordString) {
                String mWalletAddress = addressItem.getAddress();

                try {
                    JSONObject json = new JSONObject(jsonRecordString);
                    JSONArray jobjs = json.getJSONArray("result");

                    for (int i = 0; i < jobjs.length(); i++) {
                        TxRecordModel tr = new TxRecordModel();

                        JSONObject jo = jobjs.getJSONObject(i);
                        tr.setTxHash(jo.getString("hash"));
                        // blockNumber arrives as a hex string and is turned into decimal text
                        // before Integer.parseInt.
                        tr.setTxInblock(Integer.parseInt(EthUtil.BigHexToString(jo.getString("blockNumber"))));
                        String eth = jo.getString("value");
                        String value = EthUtil.ETHToStr(eth);
                        tr.setValue(value);
                        String stime = jo.getString("timestamp");
                        tr.setBlockTime(Long.parseLong(EthUtil.HextoStr(stime)));
                        String fromAddress = jo.getString("from");
                        String toAddress = jo.getString("to");
                        tr.setFromAddress(fromAddress);
                        tr.setReciveAddress(toAddress);
                        // nonce, gasPrice and gas are read with optString, so a missing key gives
                        // an empty string instead of a JSONException. gasPrice goes through
                        // EthUtil.toShannon before parsing.
                        int nonce = Integer.parseInt(EthUtil.BigHexToString(jo.optString("nonce")));
                        double gasPrice = Double.parseDouble(EthUtil.toShannon((jo.optString("gasPrice"))));
                        double gasLimit = Double.parseDouble(EthUtil.BigHexToString(jo.optString("gas")));

                        tr.setNonce(nonce);
                        tr.setGasPrice(gasPrice);
                        tr.setGasLimit(gasLimit);

                        tr.setWalletID(addressItem.getWalletID());
                        tr.setCoinID(addressItem.getCoinID());
                        tr.setCoinName(coinMessage.getCoinName());
                        tr.setCoinSymbol(coinMessage.getCoinSymbol());

                        // Addresses are compared ignoring hex letter case. The types are 0 for sent,
                        // 1 for received and 2 for sent to itself.
                        if (fromAddress.equalsIgnoreCase(mWalletAddress)) {
                            if (toAddress.equalsIgnoreCase(mWalletAddress)) {
                                tr.setTxType(2); //self transaction
                            } else {
                                tr.setTxType(0);
                            }
                        } else {
                            tr.setTxType(1);
                        }
                        // Using the address in the key gives the same hash seen by another address
                        // a distinct key: hash "0xabc" with address "0x12" gives "0xabc0x12".
                        tr.setTxAddress(address);
                        tr.setCoinType(mCointype);
                        tr.setTxKey(tr.getTxHash()+address);
                        tr.setTxSource(2);

                        // Only entries whose contract field is missing or empty are added here.
                        // Entries naming a contract get the contract address but stay out of the
                        // list. Every entry is marked isToken 1.
                        if(jo.has("contract")){
                            String contractAddress = jo.getString("contract");
                            if (!StringUtil.isEmpty(contractAddress)) {
                                tr.setContractAddress(contractAddress);
                                tr.setIsToken(1);
                            } else {
                                tr.setIsToken(1);
                                if(!eth.contains("ffffffffffffffffffffffffffffff")){ //skip oversized raw values
                                    txRecords.add(tr);
                                }
                            }

                        }else {
                            tr.setIsToken(1);
                            if(!eth.contains("ffffffffffffffffffffffffffffff")){ //skip oversized raw values
                                txRecords.add(tr);
                            }
                        }

                    }

                    // The list is sent even when nothing was added, so a successful parse always
                    // ends with message 21.
                    Message message = handler.obtainMessage();
                    message.obj = txRecords;
                    message.what = 21;
                    handler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Token counterpart of fetchEthTxRecords. It requests this address's history for coinMessage's
     * contract and scales each raw value by the coin's decimal count.
     */
    private void fetchTokenTxRecords(final AddressModel addressItem){
        if(apiClient==null){
            apiClient = new ServerRequestHelper(mCointype, 0);
        }
        apiClient.fetchTokenHistory(addressItem.getAddress(), coinMessage.getContract(), new ResultCallback() {
            @Override
            public void onFail(String error) {
                AppLog.e(error);

            }

            @Override
            public void onSucess(String jsonRecordString) {
                String mWalletAddress = addressItem.getAddress();
                try {
                    JSONObject json = new JSONObject(jsonRecordString);
                    JSONArray jobjs = json.getJSONArray("result");

                    for (int i = 0; i < jobjs.length(); i++) {
                        TxRecordModel tr = new TxRecordModel();

                        JSONObject jo = jobjs.getJSONObject(i);

                        tr.setTxHash(jo.getString("hash"));
                        tr.setTxInblock(Integer.parseInt(EthUtil.BigHexToString(jo.getString("blockNumber"))));
                        String eth = jo.getString("value");
                        // The amount is stored in plain decimal notation with all its digits.
                        String value = new BigDecimal(EthUtil.TokenBalanceToStr(eth, coinMessage.getDecimal() + "")).toPlainString();
                        tr.setValue(value);

                        String stime = jo.getString("timestamp");
                        tr.setBlockTime(Long.parseLong(EthUtil.HextoStr(stime)));
                        String fromAddres = jo.getString("from");
                        String toAddress = jo.getString("to");
                        tr.setFromAddress(fromAddres);
                        tr.setReciveAddress(toAddress);
                        int nonce = Integer.parseInt(EthUtil.BigHexToString(jo.optString("nonce")));
                        double gasPrice = Double.parseDouble(EthUtil.toShannon((jo.optString("gasPrice"))));
                        double gasLimit = Double.parseDouble(EthUtil.BigHexToString(jo.optString("gas")));

                        tr.setNonce(nonce);
                        tr.setGasPrice(gasPrice);
                        tr.setGasLimit(gasLimit);
                        tr.setCoinSymbol(coinMessage.getCoinSymbol());
                        tr.setCoinName(coinMessage.getCoinName());
                        tr.setWalletID(addressItem.getWalletID());
                        tr.setCoinID(addressItem.getCoinID());
                        tr.setTxKey(tr.getTxHash()+address);
                        tr.setTxSource(2);

                        if (fromAddres.equalsIgnoreCase(mWalletAddress)) {
                            if (toAddress.equalsIgnoreCase(mWalletAddress)) {
                                tr.setTxType(2); //self transaction
                            } else {
                                tr.setTxType(0);
                            }
                        } else {
                            tr.setTxType(1);
                        }

                        tr.setTxAddress(address);
                        tr.setCoinType(mCointype);

                        // This is the reverse of fetchEthTxRecords: only entries with a non-empty
                        // contract are added, marked isToken 2. The rest are marked 1 and dropped.
                        if(jo.has("contract")){
                            String contractAddress = jo.getString("contract");
                            if (!StringUtil.isEmpty(contractAddress)) {
                                tr.setContractAddress(contractAddress);
                                tr.setIsToken(2);
                                if(!eth.contains("ffffffffffffffffffffffffffffff")){ //skip oversized raw values
                                   txRecords.add(tr);
                                }
                            } else {
                                tr.setIsToken(1);
                            }
                        }else {
                            tr.setIsToken(1);
                        }

                    }


                    // Message 21 again carries the whole shared list, including anything added
                    // earlier in this run.
                    Message message = handler.obtainMessage();
                    message.obj = txRecords;
                    message.what = 21;
                    handler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Last step of the non-Ether chain. The client fills in the records, and the filled list goes
     * to the handler as message 21. Only after that is latestAddress written to the database.
     * onDone sends nothing.
     */
    private void pushTxRecords(final List<TxRecordModel> txRecords){
        if (serverclient == null) {
            serverclient = new WalletServerClient(mCointype, 0);
        }
        serverclient.fillTxRecords(txRecords, new TxRecordListCallback() {
            @Override
            public void onTxRecordsLoaded(List<TxRecordModel> txRecords) {
                Message message = handler.obtainMessage();
                message.obj = txRecords;
                message.what = 21;
                handler.sendMessage(message);
                saveAddressStatus();
            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * First step of the non-Ether chain. The header reply goes to the handler as message 19 before
     * queryAddressStatus starts, so the handler sees it ahead of any record.
     */
    private void getBlockHeight(){
        if (serverclient == null) {
            serverclient = new WalletServerClient(mCointype, 0);
        }
        serverclient.subscribeHeadersSafe(new StringCallback() {
            @Override
            public void onStringResult(String s) {
                Message message = handler.obtainMessage();
                message.obj = s;
                message.what = 19;
                handler.sendMessage(message);
                queryAddressStatus();
            }

            @Override
            public void onDone() {

            }
        });

    }


    /**
     * Has the client add block times to the records and sends the returned list as message 17. It
     * then passes the original list, not the returned one, on to pushTxRecords. When the client
     * calls onDone, an empty message 22 is sent.
     */
    private void submitTxRecords(final List<TxRecordModel> txRecords){
        if (serverclient == null) {
            serverclient = new WalletServerClient(mCointype, 0);
        }
        serverclient.fetchBlockTimes(txRecords, new TxRecordListCallback() {
            @Override
            public void onTxRecordsLoaded(List<TxRecordModel> records) {
                Message message = handler.obtainMessage();
                message.obj = records;
                message.what = 17;
                handler.sendMessage(message);
                pushTxRecords(txRecords);
            }

            @Override
            public void onDone() {
                handler.sendEmptyMessage(22);

            }
        });


    }


    /**
     * Lets the client check the address status, and the returned model becomes latestAddress. A
     * changed status leads to fetchTxList. Otherwise the model is sent as message 23 and nothing
     * more is fetched, so saveAddressStatus is not reached on that path.
     */
    private void queryAddressStatus() {
        if (serverclient == null) {
            serverclient = new WalletServerClient(mCointype, 0);
        }
        serverclient.subscribeAddressSafe(addressModel, new AddressCallback() {
            @Override
            public void onAddressSelected(AddressModel addressModel) {
                latestAddress = addressModel;
                if(addressModel.getStatusChange()==Constant.ADDRESS_STATUS_CHANGE){
                    fetchTxList();
                }else {
                    Message message = handler.obtainMessage();
                    message.obj = addressModel;
                    message.what = 23;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Reads the history as tx_hash and height pairs and builds a bare record for each. The records
     * carry coin, wallet and key fields but no amounts, parties or times.
     */
    private void fetchTxList() {
        if (serverclient == null) {
            serverclient = new WalletServerClient(mCointype, 0);
        }
        serverclient.getHistorySafe(address, new StringCallback() {
            @Override
            public void onStringResult(String txList) {

                try {
                    JSONObject json = new JSONObject(txList);
                    JSONArray jobjs = json.getJSONArray("result");
                    for (int i = 0; i < jobjs.length(); i++) {
                        TxRecordModel tx = new TxRecordModel();
                        JSONObject jo = jobjs.getJSONObject(i);
                        tx.setTxHash(jo.getString("tx_hash"));
                        tx.setTxInblock(jo.getInt("height"));
                        tx.setTxAddress(address);
                        tx.setCoinID(mCointype.getCoinID());
                        tx.setCoinType(mCointype);
                        tx.setWalletID(addressModel.getWalletID());
                        tx.setCoinSymbol(mCointype.getSymbol());
                        tx.setCoinName(mCointype.getName());
                        tx.setIsToken(0);
                        tx.setTxKey(tx.getTxHash() + address);
                        tx.setTxSource(2);
                        // Inserting at index 0 reverses the server order: entries A, B, C end up
                        // as C, B, A.
                        txRecords.add(0,tx);
                    }

                    // An empty result sends the empty list as message 21 and skips the block-time
                    // and fill steps.
                    if(txRecords==null||txRecords.size()==0){
                        Message message = handler.obtainMessage();
                        message.obj = txRecords;
                        message.what = 21;
                        handler.sendMessage(message);
                    }else {
                        submitTxRecords(txRecords);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDone() {
                // When the client reports onDone, the same history request is made again through
                // fetchTxListFallback.
                fetchTxListFallback();
            }
        });

    }

    /**
     * Same request and parse as fetchTxList, but records get no symbol or name. The list is always
     * sent as message 17 first, and submitTxRecords runs even when the list is empty. If this
     * request also ends in onDone, message 18 is sent with no payload.
     */
    private void fetchTxListFallback() {
        if (serverclient == null) {
            serverclient = new WalletServerClient(mCointype, 0);
        }
        serverclient.getHistorySafe(address, new StringCallback() {
            @Override
            public void onStringResult(String txList) {

                try {
                    JSONObject json = new JSONObject(txList);
                    JSONArray jobjs = json.getJSONArray("result");
                    for (int i = 0; i < jobjs.length(); i++) {
                        TxRecordModel tx = new TxRecordModel();
                        JSONObject jo = jobjs.getJSONObject(i);
                        tx.setTxHash(jo.getString("tx_hash"));
                        tx.setTxInblock(jo.getInt("height"));
                        tx.setTxAddress(address);
                        tx.setCoinType(mCointype);
                        tx.setCoinID(mCointype.getCoinID());
                        tx.setWalletID(addressModel.getWalletID());
                        tx.setIsToken(0);
                        tx.setTxKey(tx.getTxHash() + address);
                        tx.setTxSource(2);
                        txRecords.add(0,tx);
                    }

                    Message message = handler.obtainMessage();
                    message.obj = txRecords;
                    message.what = 17;
                    handler.sendMessage(message);

                    submitTxRecords(txRecords);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDone() {

                Message message = handler.obtainMessage();
                message.what = 18;
                handler.sendMessage(message);

            }
        });

    }

    /**
     * latestAddress stays null until a status reply has arrived, and then nothing is written.
     */
    private void saveAddressStatus(){
        if(latestAddress!=null){
            DaoHelper.getAddressManager().updateStatus(latestAddress);
        }
    }



    /**
     * Sets the shared state in order: address and the empty list first, then the coin type,
     * because every client and record builder reads them. A coin ID with no known coin type ends
     * the thread without any message. Otherwise run only starts the first request, and every later
     * step is started from a callback.
     */
    @Override
    public void run() {
        super.run();

       address = addressModel.getAddress();
        txRecords = new ArrayList<>();
        if(isToken){
            mCointype = CoinRegistry.getTokenCoinType();
        }else {
            mCointype = CoinUtils.getCoinType(addressModel.getCoinID());
        }


        if(mCointype==null){
            return;
        }

        if(EthUtil.isEther(mCointype)){
            fetchChainInfo(addressModel);
        }else {
            getBlockHeight();
        }


    }


}
