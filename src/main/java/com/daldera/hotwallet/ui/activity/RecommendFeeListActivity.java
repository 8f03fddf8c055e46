/*
 * Shows a list of recommended network fees, one row per wallet coin that BitcoinChain or
 * CoinRegistry supports, and refreshes the BTC fee and the ETH gas price from the network.
 * initView builds the rows from values already held in Constant, then starts getBestFee, which
 * chains into getBestFee1, and a thread running getEthGas; pull-to-refresh repeats both. Every
 * callback posts its raw JSON to handler, which runs on the main thread. handler stops the refresh
 * spinner on each message, updates the matching row in place and writes the new value back into
 * Constant, and for ETH also into SpfHelper.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.ResultCallback;
import com.daldera.hotwallet.RpcClient;
import com.daldera.hotwallet.StringCallback;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.WalletServerClient;
import com.daldera.hotwallet.RecommendFeeAdapter;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.RecommendFeeModel;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import android.support.v4.widget.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

public class RecommendFeeListActivity extends BaseActivity {


    @Bind(R.id.tv_back) RelativeLayout mBack;

    @Bind(R.id.coin_list) ListView mCoinList;

    private Context mContext;

    private RecommendFeeAdapter mAdapter;

    @Bind(R.id.tv_title) TextView tvTitle;

    /**
     * Rows shown by the adapter; handler edits these same model objects, so initView must build
     * the list before any fee message is handled.
     */
    private List<RecommendFeeModel> feelist;

    @Bind(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;



    /**
     * Only one client is kept; getBestFee and getBestFee1 each disconnect the previous client
     * before replacing it.
     */
    private WalletServerClient serverclient;
    /**
     * Message codes for handler; the two FAIL codes have no case, so they only stop the refresh
     * spinner.
     */
    public static final int GET_BTC_FEE_SUCESS=19;
    public static final int GET_BTC_FEE_FAIL=20;
    public static final int GET_ETH_FEE_SUCESS=21;
    public static final int GET_ETH_FEE_FAIL=22;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, success or failure, so whichever request finishes ends the
            // pull-to-refresh indicator.
            swipeContainer.setRefreshing(false);
            switch (msg.what) {
                case GET_BTC_FEE_SUCESS:

                    String json = (String) msg.obj;
                    double fee = 0;
                    try {
                        JSONObject object = new JSONObject(json);
                        // The result field is passed through getPot6f and stored in BTC_FEE_PERKB
                        // before the zero check, so a zero result is still stored globally.
                        fee = NumberUtil.getPot6f(object.getDouble("result"));
                        Constant.BTC_FEE_PERKB = fee;
                        // A zero fee returns early and leaves the rows and the adapter unchanged.
                        if( fee!=0){

                            for(int i=0;i<feelist.size();i++){
                                if(feelist.get(i).getSymmbol().equals("BTC")){

                                    // Only the first BTC row is updated, and the double is written
                                    // as its Java string, e.g. 0.0001 becomes "1.0E-4".
                                    feelist.get(i).setFee(fee+"");

                                    break;

                                }
                            }

                        }else{
                            return;
                        }

                        // The list is attached again through a fresh adapter over the same
                        // feelist.
                        mAdapter=new RecommendFeeAdapter(mContext,feelist);

                        mCoinList.setAdapter(mAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case GET_ETH_FEE_SUCESS:
                    String jsongas = (String) msg.obj;
                    String gas1 = "";
                    try {
                        JSONObject object = new JSONObject(jsongas);
                        gas1 = object.getString("result");
                        // The node's result goes through EthUtil.toGWei and is later read with
                        // Double.parseDouble, so it has to come out as a plain decimal string.
                        gas1 = EthUtil.toGWei(gas1);


                        if(feelist!=null){

                            for(int i=0;i<feelist.size();i++){
                                if(feelist.get(i).getSymmbol().equals("ETH")){

                                    // ETH gas price is never shown below 25 Gwei
                                    if(Double.parseDouble(gas1)<25){
                                        // Example: a node value of 12.5 Gwei is replaced by 25
                                        // before it is shown and stored.
                                        gas1="25";
                                    }
                                    feelist.get(i).setFee(gas1);
                                    break;

                                }
                            }
                            // The row was changed in place, so notifying the existing adapter is
                            // enough to redraw it.
                            mAdapter.notifyDataSetChanged();
                        }

                        // This runs even when feelist is null, so the global gas price is still
                        // updated; a response without result throws JSONException and skips all of
                        // it.
                        double gas = Double.parseDouble(gas1);

                        Constant.ETH_GEWI=gas;
                        // mul scales Gwei to wei, e.g. 25 to 25,000,000,000, and setFormate turns
                        // that into the string kept in ETH_GAS_PRICE.
                        Constant.ETH_GAS_PRICE = NumberUtil.setFormate((NumberUtil.mul(gas, 1000000000) )+"");
                        // The Gwei value is also persisted under ETH_GAS_KEYSTR, next to the
                        // global ETH_GEWI.
                        SpfHelper.setParam(RecommendFeeListActivity.this,Constant.ETH_GAS_KEYSTR, gas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Asks the client built with index 0 for a fee estimate and posts each string result as
     * GET_BTC_FEE_SUCESS. onDone always chains to getBestFee1, so both estimates run one after the
     * other and whichever arrives last sets the BTC row.
     */
    private void getBestFee() {

        if (serverclient == null) {
            serverclient = new WalletServerClient(BitcoinChain.getInstance(), 0);
        } else {
            // Disconnecting first stops a client left over from an earlier refresh from staying
            // connected.
            serverclient.disconnect();
            serverclient = new WalletServerClient(BitcoinChain.getInstance(), 0);
        }

        serverclient.estimateFee(new StringCallback() {
            @Override
            public void onStringResult(String result) {

                Message msg=handler.obtainMessage();
                msg.obj=result;
                msg.what=GET_BTC_FEE_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onDone() {

                getBestFee1();
            }
        });
    }

    /**
     * Same query through a client built with index 1; its onDone sends GET_BTC_FEE_FAIL, which
     * only clears the spinner and ends the chain.
     */
    private void getBestFee1(){


        if (serverclient == null) {
            serverclient = new WalletServerClient(BitcoinChain.getInstance(), 1);
        } else {
            serverclient.disconnect();
            serverclient = new WalletServerClient(BitcoinChain.getInstance(), 1);
        }

        serverclient.estimateFee(new StringCallback() {
            @Override
            public void onStringResult(String result) {

                Message msg=handler.obtainMessage();
                msg.obj=result;
                msg.what=GET_BTC_FEE_SUCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onDone() {
               handler.sendEmptyMessage(GET_BTC_FEE_FAIL);
            }
        });


    }


    private void initView() {

        tvTitle.setText(getResources().getString(R.string.text_best_fee));

        feelist=new ArrayList<>();

        swipeContainer.setColorSchemeResources(R.color.progress_bar_color_1, R.color.progress_bar_color_1, R.color.progress_bar_color_4,
                R.color.progress_bar_color_4);

        // Coins that neither BitcoinChain nor CoinRegistry supports get no row.
        for(int i=0;i<CoinUtils.getCoinList().size();i++){

            CoinType2 cointype= CoinUtils.getCoinList().get(i).getCoinType();

            if(BitcoinChain.getInstance().supports(cointype)||CoinRegistry.getInstance().supports(cointype)){

                RecommendFeeModel model=new RecommendFeeModel();

                CoinType2 coinType1 = CoinUtils.getCoinList().get(i).getCoinType();

                model.setSymmbol(coinType1.getSymbol());
                model.setCointype(coinType1);

                // CoinRegistry is checked first, so a coin supported by both it and BitcoinChain
                // starts with ETH_GEWI rather than BTC_FEE_PERKB.
                if (CoinRegistry.getInstance().supports(coinType1)) {
                    model.setFee(Constant.ETH_GEWI+"");


                } else if (TokenCoinType.getInstance().supports(coinType1)) {
                    model.setFee(Constant.ETC_GEWI+"");


                } else if (BitcoinChain.getInstance().supports(coinType1)) {

                    model.setFee(Constant.BTC_FEE_PERKB+"");


                } else {
                    model.setFee(NumberUtil.setFormate(GenericUtils.formatCoinValue(coinType1,
                            coinType1.getDecimals())));

                }

                model.setImgurl(CoinUtils.getCoinList().get(i).getIconRes());

                feelist.add(model);
            }

        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter=new RecommendFeeAdapter(mContext,feelist);

        mCoinList.setAdapter(mAdapter);

        // Both fetches start together: the BTC chain runs on the client's callbacks and the ETH
        // query on a new plain thread.
        getBestFee();

        new Thread(getGasTask).start();

        // Each pull starts a new pair of requests without waiting for earlier ones to finish.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getBestFee();

                new Thread(getGasTask).start();

            }
        });

    }

    /**
     * Wraps getEthGas so it can be started on its own Thread.
     */
    Runnable getGasTask = new Runnable() {
        @Override
        public void run() {
            getEthGas();
        }
    };

    /**
     * Sends RpcClient.getGas() to ApiUrls.defaultEthNodeUrl; failure posts GET_ETH_FEE_FAIL and
     * success posts the raw response for handler to parse.
     */
    public void getEthGas(){
        new RpcClient().call(ApiUrls.defaultEthNodeUrl, RpcClient.getGas(), new ResultCallback() {
            @Override
            public void onFail(String error) {
                handler.sendEmptyMessage(GET_ETH_FEE_FAIL);
            }

            @Override
            public void onSucess(String result) {
                Message msg=handler.obtainMessage();

                msg.obj=result;
                msg.what=GET_ETH_FEE_SUCESS;

                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound views exist, and initView must
        // follow both because it uses those views.
        setContentView(R.layout.activity_recommedn_fee);
        mContext = this;
        ButterKnife.bind(this);
        MobclickAgent.onEvent(mContext, "fee_now_activity");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
