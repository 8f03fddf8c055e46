/*
 * Refreshes block data on a background thread for transaction records that are not yet in a block.
 * run() passes the thread's own copy of the list to processRecords, which chains Bitcoin-type
 * lookups one after another through a WalletServerClient and starts an RPC lookup for each
 * Ether-type record. Found heights and block times are written into the same record objects and
 * saved through DaoHelper. Progress goes to the caller's Handler as what 17 (obj is the whole
 * list) or what 18 (obj is the record, or no obj on an Ether failure).
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.request.BtcTxRecordModel;
import com.daldera.hotwallet.model.request.EthTxDetailsModel;
import com.daldera.hotwallet.model.request.EthTxRecordModel;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TxRecordSyncThread extends Thread {
    private WalletServerClient serverclient;
    /**
     * Copied in the constructor: the list belongs to the thread, but its elements are the caller's
     * objects and are updated in place.
     */
    private List<TxRecordModel> records = new ArrayList<>();
    private Handler handler;
    private Context context;


    /**
     * Bitcoin-type records without a block, filled by processRecords and walked in order by
     * position.
     */
    private List<TxRecordModel> pendingBtcRecords;
    private List<TxRecordModel> otherRecords;

    /**
     * Index into pendingBtcRecords; only the BTC callbacks advance it, so each pending record is
     * queried once, in order.
     */
    private int position = 0;

    public TxRecordSyncThread(List<TxRecordModel> records, Handler handler, Context context) {
        this.records.clear();
        this.records.addAll(records);

        this.handler = handler;
        this.context = context;
    }

    private void queryBtcRecord(final TxRecordModel txRecord) {

        CoinType2 coinType = CoinTypeRegistry.fromId(txRecord.getCoinID());
        // Each lookup gets a fresh client on server index 0, and the previous client is
        // disconnected first.
        if (serverclient != null) {
            serverclient.disconnect();
        }
        serverclient = new WalletServerClient(coinType, 0);
        String address = txRecord.getTxAddress();
        String txHash = txRecord.getTxHash();
        serverclient.getTxHeightSafe(address, txHash,
                new ErrorCallback() {

                    @Override
                    public void onDone() {
                        // The next lookup starts before this result is reported; after the last
                        // record the chain simply stops.
                        position++;
                        if (position < pendingBtcRecords.size()) {
                            queryBtcRecord(pendingBtcRecords.get(position));
                        }
                        Message msg = handler.obtainMessage();
                        msg.obj = txRecord;
                        msg.what = 18;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        // This path reads message as BtcTxRecordModel JSON and applies the entry
                        // whose hash matches; the next lookup is already started before parsing.
                        AppLog.e("TAG", message);

                        position++;
                        if (position < pendingBtcRecords.size()) {
                            queryBtcRecord(pendingBtcRecords.get(position));
                        }

                        BtcTxRecordModel btcTxRecordModel = new Gson().fromJson(message, BtcTxRecordModel.class);
                        List<BtcTxRecordModel.ResultBean> results = btcTxRecordModel.getResult();
                        for (BtcTxRecordModel.ResultBean result : results) {
                            if (!TextUtils.equals(result.getTx_hash(), txRecord.getTxHash())) {
                                continue;
                            }
                            // A height of 0 leaves the record unchanged, but the list is still
                            // reported.
                            if (result.getHeight() != 0) {
                                txRecord.setTxInblock(result.getHeight());
                                txRecord.setBlockTime(result.getTimestamp());

                                int newdiff = result.getDiff();
                                int newBlockHeigth = result.getHeight();
                                DaoHelper.getTxRecordManager().updateTxRecord(txRecord);
                                DaoHelper.getCoinMsgManager()
                                        .updateBlockHeight(txRecord.getCoinID(), newBlockHeigth + newdiff - 1);
                            }

                            // Sent only when an entry with a matching hash is found; otherwise
                            // this callback posts nothing.
                            Message msg = handler.obtainMessage();
                            msg.obj = records;
                            msg.what = 17;
                            handler.sendMessage(msg);
                            break;

                        }


                    }

                });

    }


    /**
     * Two passes: the first gathers the pending Bitcoin records and starts their chain; the second
     * tags every record with its coin type and starts the Ether lookups.
     */
    private void processRecords(List<TxRecordModel> records) {

        pendingBtcRecords = new ArrayList<>();
        otherRecords = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            TxRecordModel txRecord = records.get(i);

            CoinType2 coinType = CoinTypeRegistry.fromId(txRecord.getCoinID());

            if (CoinTypeRegistry.isBtc(coinType)) {
                // Records already in a block are skipped, and so are those with an empty address.
                if (txRecord.getTxInblock() > 0) {
                    continue;

                }
                if (!StringUtil.isEmpty(txRecord.getTxAddress())) {
                    pendingBtcRecords.add(txRecord);

                }
            }

        }

        // position is still 0 on a new thread, so the chain starts at the first pending record.
        if (pendingBtcRecords != null && pendingBtcRecords.size() > 0) {

            queryBtcRecord(pendingBtcRecords.get(position));

        }


        for (int i = 0; i < records.size(); i++) {
            TxRecordModel txRecord = records.get(i);

            final CoinType2 coinType = CoinTypeRegistry.fromId(txRecord.getCoinID());
            // Must come before queryEthTxRecord, which picks its node from getCoinType().
            txRecord.setCoinType(coinType);

            // Queried only when the record is Ether-type, has an address, and has a block value of
            // 0 or less.
            if (EthUtil.isEther(coinType) && !TextUtils.isEmpty(txRecord.getTxAddress()) && txRecord.getTxInblock() <= 0) {
                queryEthTxRecord(txRecord);

            }

        }


    }

    public void queryEthTxDetails(String blockHash, final TxRecordModel txRecord) {

        String nodeurl = null;
        // The main Ethereum coin uses the default node; every other Ether-type coin goes to the
        // ETC node url.
        if (txRecord.getCoinType().matches(CoinRegistry.getEthereum())) {
            nodeurl = ApiUrls.defaultEthNodeUrl;
        } else {
            nodeurl = ApiUrls.etcNode1Url;
        }
        new RpcClient().call(nodeurl, RpcClient.buildTxDetailsParams(blockHash),
                new RpcResultCallback() {


                    @Override
                    public void onFail(String error) {
                        handler.sendEmptyMessage(18);
                    }

                    @Override
                    public void onSucess(String respone) {

                        Gson gson = new Gson();
                        EthTxDetailsModel ethTxDetailsModel = gson.fromJson(respone, EthTxDetailsModel.class);
                        // The block time is applied only when a timestamp is present; the list is
                        // reported either way.
                        if (ethTxDetailsModel != null && !TextUtils.isEmpty(ethTxDetailsModel.getResult().getTimestamp
                                ())) {

                            String blockTime = EthUtil.BigHexToString(ethTxDetailsModel.getResult().getTimestamp());
                            // BigHexToString's result is parsed as a decimal long for the block
                            // time.
                            txRecord.setBlockTime(Long.parseLong(blockTime));

                            DaoHelper.getTxRecordManager().updateTxRecord(txRecord);

                        }
                        AppLog.e("TAG", respone);

                        Message msg = handler.obtainMessage();
                        msg.obj = records;
                        msg.what = 17;
                        handler.sendMessage(msg);
                    }
                });
    }

    public void queryEthTxRecord(final TxRecordModel txRecord) {

        String nodeurl = null;
        if (txRecord.getCoinType().matches(CoinRegistry.getEthereum())) {
            nodeurl = ApiUrls.defaultEthNodeUrl;
        } else {
            nodeurl = ApiUrls.etcNode1Url;
        }
        // Looks the transaction up by its hash.
        new RpcClient().call(nodeurl, RpcClient.buildTxRecordParams(txRecord.getTxHash()),
                new RpcResultCallback() {


                    @Override
                    public void onFail(String error) {
                        handler.sendEmptyMessage(18);
                    }


                    @Override
                    public void onSucess(String respone) {

                        Gson gson = new Gson();
                        EthTxRecordModel ethTxRecordModel = gson.fromJson(respone, EthTxRecordModel.class);
                        if (ethTxRecordModel != null && ethTxRecordModel.getResult() != null
                                && !TextUtils.isEmpty(ethTxRecordModel.getResult().getBlockNumber())) {
                            String blockNumber = EthUtil.BigHexToString(ethTxRecordModel.getResult().getBlockNumber
                                    ());
                            // An empty converted block number stores 0, which keeps the record
                            // eligible on the next sync.
                            txRecord.setTxInblock(TextUtils.isEmpty(blockNumber) ? 0 : Integer.valueOf(blockNumber));

                            // The block-time lookup starts before this save, so the record is
                            // saved here with its block number and again by queryEthTxDetails once
                            // the time arrives.
                            queryEthTxDetails(ethTxRecordModel.getResult().getBlockHash(), txRecord);

                            DaoHelper.getTxRecordManager().updateTxRecord(txRecord);
                        }

                        // Reported whether or not a block number was found.
                        Message msg = handler.obtainMessage();
                        msg.obj = records;
                        msg.what = 17;
                        handler.sendMessage(msg);
                    }
                });
    }

    @Override
    public void run() {
        // The thread has no target Runnable, so super.run() does nothing.
        super.run();


        if (records == null && records.size() == 0) {
            return;
        }
        processRecords(records);
    }


}
