/*
 * Shows the coins from CoinTypeRegistry and acts on a tap according to the ischeck extra. In mode
 * 0 it returns the tapped CoinType2 as the cointype result and closes. In mode 1 the list is
 * titled as supported coins and a tap opens CoinMsgActivity for that coin. In mode 2 an all-coins
 * entry is put first and a tap just closes. Every tap first saves the tapped entry's icon resource
 * under txrecord_key through SpfHelper.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.AdapterRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.CoinChoiceAdapter;
import com.daldera.hotwallet.utils.SpfHelper;

import java.util.List;

public class ChoiceCoinActivity extends BaseActivity {


    @Bind(R.id.tv_back)
    RelativeLayout mBack;
    @Bind(R.id.coin_list)
    ListView mCoinList;

    private Context mContext;
    private CoinChoiceAdapter mAdapter;

    public static final   int CHOICE_COIN_CODE=16;

    private List<CoinMsgModel> coinlist;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_coin);
        mContext = this;
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 选择模式
     */
    private int  ischeckics=0;

    /**
     * ischeck values 0, 1 and 2 are told apart; any other value gets the choice-coin title, and a
     * tap only saves the icon and closes.
     */
    private void initView() {
        ischeckics=getIntent().getIntExtra("ischeck",0);
        coinlist = CoinTypeRegistry.getCoinList();
        mAdapter = new CoinChoiceAdapter(mContext,coinlist,ischeckics==1);
        mCoinList.setAdapter(mAdapter);
        if (ischeckics==1){//支持币种
            tvTitle.setText(getResources().getString(R.string.text_support_coin));
        }else {
            tvTitle.setText(getResources().getString(R.string.text_choice_coin));
        }
        if (ischeckics==2){// 交易记录，显示全部按钮
            // Inserted at index 0, so position 0 is the entry built from
            // AdapterRegistry.getAllCoinType() and its icon, and the registry coins move down by
            // one.
            coinlist.add(0,new CoinMsgModel(AdapterRegistry.getAllCoinType(),R.mipmap.icon_txrecord_all));
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCoinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoinType2 coinType=coinlist.get(position).getCoinType();
                // The icon resource is saved before any mode check, so it is written in every
                // mode, including mode 0, where the activity then closes.
                SpfHelper.setParam(mContext, "txrecord_key",coinlist.get(position).getIconRes());
                // Only mode 0 returns a result, and only mode 1 keeps this screen open beneath
                // CoinMsgActivity; every other mode closes it.
                if (ischeckics==0) {
                    Intent intent = new Intent();
                    intent.putExtra("cointype", coinType);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    if (ischeckics==1) {
                        Intent intent=new Intent(mContext,CoinMsgActivity.class);
                        intent.putExtra("cointype", coinType);
                        startActivity(intent);
                    }else {
                        finish();
                    }
                }
            }
        });
    }
}
