/*
 * Estimates an address's pending balance changes from its unconfirmed transactions and the UTXOs
 * found for it. handleData parses each raw transaction and calls it a send when any input spends
 * one of those UTXOs, otherwise a receipt. It then sums outputs to the address for receipts and
 * outputs to other addresses for sends. getSendAmount also walks the sends in order, dropping
 * spent UTXOs and adding change outputs back. handleData then stores the resulting newUtxoList and
 * changeUtxo_zl, so getSendAmount must run before those fields are read.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.Transaction2;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.model.DetailBalanceInfo;
import com.daldera.hotwallet.model.UnspentOutputsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;

/**
 * 处理在线未确认交易列表
 */

public class PendingChangeUtil {

    private CoinType2 coinType;
    private List<UnspentOutputsBean> utxoList; //最初爆全网查询到的该地址utxo
    private String receiveAddress;
    private List<String> currentSpentHashList; //当前交易输入所花费的hash列表
    private DetailBalanceInfo balanceInfo;

    /**
     * Stays null until getSendAmount runs.
     */
    private List<UnspentOutputsBean> newUtxoList;   //从爆全网结果里剔除过utxo以后的（不用再排除）
    private List<UnspentOutputsBean> changeUtxo_ok;   //当可用的utxo，new NO
    /**
     * Created once in the constructor and only appended to, so a second handleData call on the
     * same instance adds to the entries from the first.
     */
    private List<UnspentOutputsBean> changeUtxo_zl;   //零头的utxo new

    public PendingChangeUtil(CoinType2 coinType, String receiveAddress, List<UnspentOutputsBean> utxoList){
        this.receiveAddress = receiveAddress;
        this.coinType = coinType;
        this.utxoList = utxoList;

        balanceInfo = new DetailBalanceInfo();
        changeUtxo_ok = new ArrayList<>();   //当可用的utxo，new NO
        changeUtxo_zl = new ArrayList<>();   //零头的utxo new
    }


    public DetailBalanceInfo handleData(List<String> unconfirmedTxList){

        List<Transaction2> sentList = new ArrayList<>();
        List<Transaction2> gotList = new ArrayList<>();
        Transaction2 transaction2;

        //处理原始数据，将发送和接收分类并解析内容
        for (String txResult : unconfirmedTxList) {    //待确认交易
            transaction2 = parseTxStr(txResult);

            boolean isSend = isSend(transaction2);  //输入里的utxo不在全网查询到的address的utxo里，那么就是转入。表示是转入的一笔交易，但输入里的utxo在，那么就是转出
            if(isSend){
                sentList.add(transaction2);
            }else{
                gotList.add(transaction2);
            }
        }

        String receiveAmount = getReceiveAmount(gotList);
        // This call fills newUtxoList and changeUtxo_zl, so it must come before the lists are
        // stored below.
        String sendAmount = getSendAmount(sentList);

        balanceInfo.setSendutxonum(sentList.size());
        balanceInfo.setGetutxonum(gotList.size());
        balanceInfo.setReceiveAmount(receiveAmount);
        balanceInfo.setSendAmount(sendAmount);


        balanceInfo.setUtxo(utxoList);   //addtess下面的，挂钱的

        // With the keep-UTXO setting on, the original list is reported as the change list,
        // regardless of what pending sends spent.
        if(BaseApplicationLike.sp.isKeepUtxo()){
            balanceInfo.setChangeUtxo(utxoList);
        }else{
            balanceInfo.setChangeUtxo(newUtxoList);
        }

        balanceInfo.setChangeUtxo_zl(changeUtxo_zl);

        // The change entries were added to newUtxoList as the same objects, so removeAll takes
        // them out and leaves the found UTXOs that no pending send spent. This uses newUtxoList
        // even when the keep setting is on.
        changeUtxo_ok = getOkUtxo(changeUtxo_zl);

        balanceInfo.setChangeUtxo_ok(changeUtxo_ok);


        return balanceInfo;
    }


    /**
     * 解析数据，将其变为Transaction2格式
     * @param txresult
     * @return
     */
    private  Transaction2 parseTxStr(String txresult) {

        // Stays null when "result" is missing or the text is not JSON, since JSONException is
        // caught here.
        Transaction2 transaction = null;
        try {
            JSONObject object = new JSONObject(txresult);
            String result = object.getString("result");

            if (coinType instanceof SpecialCoinType) {
                // For SpecialCoinType, the 64 hex characters (32 bytes) from index 8 are removed
                // before decoding. String.replace removes every occurrence of that text.
                result = result.replace(result.substring(8, 72), "");
            }

            transaction = new Transaction2(coinType, Utils.HEX.decode(result));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return transaction;
    }

    /**
     * 判断这笔交易与前面的utxo有冲突
     * @param transaction2
     * @return
     */
    private boolean isSend(Transaction2 transaction2){
        boolean result = false;

        List<TransactionInput> inputs = transaction2.getInputs();

        for(TransactionInput transactionInput : inputs){
            // The flag stops the outer loop once a match is found.
            if(result){
                break;
            }
            String inputTx = transactionInput.getOutpoint().getHash().toString();
            long inputN = transactionInput.getOutpoint().getIndex();

            for(UnspentOutputsBean unspentOutputsBean : utxoList){
                // An input matches only when both the transaction hash and the output index agree:
                // an input spending A:1 matches a UTXO with tx A and n 1, but not one with A and
                // 0.
                if(inputTx.equals(unspentOutputsBean.getTx())){
                    if(inputN==unspentOutputsBean.getN()){
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }


    private String getReceiveAmount(List<Transaction2> getList){

        long receiveAmountTotal = 0;

        for (Transaction2 transaction2 : getList) {

            long outValue=0;

            List<TransactionOutput> outputs = transaction2.getOutputs();

            for(TransactionOutput output : outputs){
                // The sixth space-separated token of the output's text form is taken as its
                // address. The output counts as received when receiveAddress ends with that token.
                String[] outputItem = output.toString().split(" ");
                String address = outputItem[5];
                if(receiveAddress.endsWith(address)){        //如果是转入一笔自己地址的，那么就是收到了
                    // Values are bitcoinj Coin amounts in the smallest unit, summed as a long
                    // before BicUtils.parseLongValue formats the total.
                    outValue += output.getValue().value;
                }

            }

            receiveAmountTotal += outValue;
        }


        String receiveAmount =BicUtils.parseLongValue(receiveAmountTotal,null);

        return receiveAmount;
    }

    private String getSendAmount(List<Transaction2> sendList){

        long changeAmountTotal = 0;

        // Starts from the found UTXOs. Each pass replaces it with the list left after the previous
        // send, so a later send that spends an earlier send's change removes that change.
        List<UnspentOutputsBean> utxoNecessary = utxoList;   //这是在爆全网查到的该地址下的utxo（就算最后一笔交易可能有utxo是没查出来的）

        for (Transaction2 transaction2 : sendList) {

            currentSpentHashList = getCurrentSpentTxHashList(transaction2);   //当前将要交易里的花费的hash列表，可能里面是无效的

            // getUnspentUtxo returns a fresh list, so the additions below never change utxoList or
            // the previous pass's list.
            List<UnspentOutputsBean> tempNecessaryUtxo = getUnspentUtxo(currentSpentHashList,utxoNecessary);  //已经剔除无效的了

            newUtxoList = tempNecessaryUtxo;  //这时候已经去除了花费的，剩余未花的

            String tx = transaction2.getHash().toString();

            List<TransactionOutput> outputs = transaction2.getOutputs();    //一个输出，是一个cu-address

            long outValue=0;

            for(int j=0; j<outputs.size(); j++){

                TransactionOutput output = outputs.get(j);
                String[] outputItem = output.toString().split(" ");
                String address = outputItem[5];
                if(receiveAddress.endsWith(address)){        //是转入一笔自己地址的，那么就会显示是收到了，而买卖的价格需要新的（utxolist在减少）。 这里求的是找零金额

                    // Outputs back to the address become new change UTXOs, keyed by this
                    // transaction's hash and the output index j. Each goes into both the running
                    // list and changeUtxo_zl.
                    byte[] script = output.getScriptBytes();
                    String scriptString = Utils.HEX.encode(script);
                    String n = BicUtils.parseLongValue(output.getValue().value,null);
                    if (scriptString != null) {
                        UnspentOutputsBean unspentOutputsBean = new UnspentOutputsBean();
                        unspentOutputsBean.setValue(n);
                        unspentOutputsBean.setScript(scriptString);
                        unspentOutputsBean.setTx(tx);
                        unspentOutputsBean.setN(j);

                        newUtxoList.add(unspentOutputsBean);                  //最后剩的utxo
                        changeUtxo_zl.add(unspentOutputsBean);                //零头的utxo

                    }

                }else{
                    // Only outputs to other addresses count as sent; the fee is not added.
                    // Example: spending a 1000 UTXO into 600 elsewhere and 390 back gives 600 sent
                    // and a 390 change UTXO.
                    outValue += output.getValue().value;
                }
            }

            changeAmountTotal += outValue;

            List<UnspentOutputsBean> b = newUtxoList;     //这是第一笔之后的，剩余未花费的

            utxoNecessary = b;
        }


        // When there is no pending sent tx, newUtxoList is set to the full original list.
        if(sendList.isEmpty()){
            newUtxoList = utxoList;
        }

        String sendAmount = BicUtils.parseLongValue(changeAmountTotal,null);

        return sendAmount;
    }



    //当前交易输入所花费的hash列表
    private List<String> getCurrentSpentTxHashList(Transaction2 transaction2) {

        List<String> currentSpentHashList = new ArrayList<>();

        // Only hashes are kept, not output indexes, and two inputs from one transaction add the
        // same hash twice.
        for(int j=0; j<transaction2.getInputs().size(); j++) {         //当前将要交易里的花费的hash列表，可能里面是无效的
            final TransactionInput input = transaction2.getInputs().get(j);
            String temphash = input.getOutpoint().getHash().toString();
            currentSpentHashList.add(temphash);
        }

        return currentSpentHashList;
    }


    //得到没有花费过的utxo，剩的utxo
    private List<UnspentOutputsBean> getUnspentUtxo(List<String> currentSpentHashList, List<UnspentOutputsBean> oldutxoList) {

        List<UnspentOutputsBean>  newUtxoList = new ArrayList<>();

        // A null or empty list gives a new empty list, not null.
        if(oldutxoList==null){
            return newUtxoList;   //现在的输入的utxo是（在全网查询到的基地址上的）也要剔除那些现在是找零的
        }else if(oldutxoList.size()==0){
            return newUtxoList;   //现在的输入的utxo是（在全网查询到的基地址上的）也要剔除那些现在是找零的
        }

        for(int i=0; i<oldutxoList.size(); i++) {
            String tempTxHash = oldutxoList.get(i).getTx();

            boolean isChange = false;
            for (int j = 0; j < currentSpentHashList.size(); j++) {
                final String temphash =  currentSpentHashList.get(j);
                // Matching here uses the transaction hash alone, unlike isSend: a UTXO is dropped
                // when any input spends from its transaction.
                if(tempTxHash.equals(temphash)){
                    isChange=true;
                    break;
                }
            }

            if(!isChange){
                newUtxoList.add(oldutxoList.get(i));
            }
        }


        return  newUtxoList;
    }


    private List<UnspentOutputsBean> getOkUtxo(List<UnspentOutputsBean> changeUtxo_zl){

        List<UnspentOutputsBean>  okUtxoList = new ArrayList<>();
        // Works on a copy, so newUtxoList keeps its change entries. getSendAmount must already
        // have set newUtxoList.
        okUtxoList.addAll(newUtxoList);

        okUtxoList.removeAll(changeUtxo_zl);

        return okUtxoList;
    }

}
