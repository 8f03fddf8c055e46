/*
 * Shows one row per registered coin with a minimum balance used for filtering, and keeps each
 * value in BaseApplicationLike.sp under the coin symbol. onCreate creates the empty list in
 * initView and then fills it in initData, which must come second because it appends to that list.
 * Tapping a row opens FilterEditDialog. Its callback rescales the entered value in deadValue,
 * saves it and updates the row in place. It then posts message 17 so mHandler refreshes the
 * adapter and shows a success toast.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.FilterBalanceAdapter;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.dialog.FilterEditDialog;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.model.FilterBalanceInfo;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FilterBalanceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Properties file that supplies the default value for a symbol that has nothing stored yet.
     */
    private static final String AMOUNT_PROPERTIES = "amount.properties";
    private final static String FILTER_BALANCE_DIALOG = "FilterBalance";
    @Bind(R.id.ll_filter)
    ListView llFilterView;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private Context mContext;
    private List<FilterBalanceInfo> infos;
    private FilterBalanceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_balance);
        ButterKnife.bind(this);

        mContext = this;
        // 点击快速设置币种的数量
        MobclickAgent.onEvent(mContext, "filtering_small");

        initView();
        initData();
        addBackEvent();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.string_filter_min));
        infos = new ArrayList<>();
        llFilterView.setOnItemClickListener(this);
    }

    private void initData() {
        // Any exception, such as a stored value that is not a number, skips the remaining coins
        // and the adapter setup, so the list stays empty and adapter stays null.
        try{
            for (int i = 0; i < CoinTypeRegistry.getCoinList().size(); i++) {
                FilterBalanceInfo info = new FilterBalanceInfo();
                info.type = ((CoinMsgModel) CoinTypeRegistry.getCoinList().get(i)).getCoinType();
                String fileterBalanceValue = BaseApplicationLike.sp.getFilterBalance(info.type.getSymbol());
                // A stored value wins: it is parsed as a double and reformatted through
                // BicUtils.parseDoubleValue. Otherwise the default comes from the properties file
                // and is written back, so the next opening takes the stored branch.
                if(BicUtils.isStringNotNull(fileterBalanceValue)){
                    info.balance = BicUtils.parseDoubleValue(Double.parseDouble(fileterBalanceValue));
                }else {
                    String balance = (String) BicUtils.getPropertiesByName(mContext, AMOUNT_PROPERTIES).get(info.type.getSymbol());
                    info.balance = balance;
                    BaseApplicationLike.sp.saveFilterBalance(info.type.getSymbol(),balance);
                }

                infos.add(info);
            }

            adapter = new FilterBalanceAdapter(mContext,infos);
            llFilterView.setAdapter(adapter);
        }catch(Exception e){
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try{
            // position is captured so the callback updates the same list entry the user tapped,
            // and the symbol is passed as both dialog title and key.
            final FilterBalanceInfo info = infos.get(position);
            final CoinType2 coinType = info.type;
            final String coinTitle = coinType.getSymbol();
            if(BicUtils.isStringNotNull(info.type.getSymbol())){
                FilterEditDialog.newInstance(coinTitle, info.type.getSymbol(), info.balance, new FilterEditDialog.ResultCallback() {

                    @Override
                    public void onResult(String balance) {
                        // The value is stored after rescaling, so what is saved and shown can
                        // differ from what the user typed.
                        balance = deadValue(balance, coinType);
                        BaseApplicationLike.sp.saveFilterBalance(info.type.getSymbol(), balance);
                        infos.get(position).balance = balance;
                        mHandler.sendEmptyMessage(17);
                    }
                }).show(getSupportFragmentManager(), FILTER_BALANCE_DIALOG);
            }
        }catch (Exception e){
            ShowUtils.showShort(mContext,getResources().getString(R.string.text_getdata_fail));
        }
    }

    /**
     * Rescales the entered amount by chain type: for BcxChain the text becomes
     * NumberUtil.div(value, 10000.0), for SpecialCoinType NumberUtil.div(value, 10.0, 8), and any
     * other type gets the original string back unchanged, e.g. "0.5" stays "0.5". The string is
     * parsed first for every type, so non-numeric input throws NumberFormatException.
     */
    private String deadValue(String count, CoinType2 coinType2){
        double mCount = Double.parseDouble(count);
        if(coinType2 instanceof BcxChain){
            count = NumberUtil.div(mCount,10000.0) + "";
        }else if(coinType2 instanceof SpecialCoinType){
            count = NumberUtil.div(mCount,10.0,8) + "";
        }
        return count;
    }

    /**
     * Message 17 refreshes and confirms success; 18 only refreshes. Both skip the refresh while
     * adapter is null, which is the case after initData failed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 17:
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    ShowUtils.showShort(mContext,getResources().getString(R.string.text_filter_sucess));
                    break;
                case 18:
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
