/*
 * Shows the detail page for one token: the CoinMessageModel passed in the intent under
 * "eth_token_msg" fills the title and the detail fields, with fixed fallback texts where values
 * are missing. onCreate binds the views and renders the model, then wires the bottom button, which
 * hands the same model to ErcTokenAddActivity after saving mActivaStr to shared preferences.
 * setmActivaData is the only writer of mActivaStr; it turns an EthTokenModel into JSON with its
 * contract address lowercased by exChange.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

public class EthTokenMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private TextView mTitle, tx_name, tx_symbol, tx_total_time, tx_total_num;
    private TextView tx_official_website, tx_block_search, tx_white_paper, tx_token_type;
    private TextView tx_coin_platform, tx_erc_contract, tx_accuracy, tx_coin_introduction;
    private TextView button_fork_showqr;
    private RelativeLayout mBack;
    private CoinMessageModel mData;
    /**
     * JSON text of an EthTokenModel built by setmActivaData; it is written to preferences under
     * "assets_key" each time the add button is tapped, so it stays null there until setmActivaData
     * has run.
     */
    private String mActivaStr;

    /**
     * Views are looked up in initView before initData attaches the click handler, because that
     * handler is set on button_fork_showqr, which initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethtoken_msg);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_symbol = (TextView) findViewById(R.id.tx_symbol);
        tx_total_time = (TextView) findViewById(R.id.tx_total_time);
        tx_total_num = (TextView) findViewById(R.id.tx_total_num);
        tx_official_website = (TextView) findViewById(R.id.tx_official_website);
        tx_block_search = (TextView) findViewById(R.id.tx_block_search);
        tx_white_paper = (TextView) findViewById(R.id.tx_white_paper);
        tx_token_type = (TextView) findViewById(R.id.tx_token_type);
        tx_coin_platform = (TextView) findViewById(R.id.tx_coin_platform);
        tx_erc_contract = (TextView) findViewById(R.id.tx_erc_contract);
        // The contract address is drawn blue and underlined so that it reads as a link.
        tx_erc_contract.setTextColor(Color.BLUE);
        TextPaint tp = tx_erc_contract.getPaint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_accuracy = (TextView) findViewById(R.id.tx_accuracy);
        tx_coin_introduction = (TextView) findViewById(R.id.tx_coin_introduction);
        button_fork_showqr = (TextView) findViewById(R.id.button_fork_showqr);
        mBack = (RelativeLayout) findViewById(R.id.tv_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mData = new CoinMessageModel();
        // The earlier new instance is replaced by the intent extra, which is null when the extra
        // is absent. In that case the title gets no suffix and updateView is skipped, so the
        // layout's default texts stay. Example: symbol "USDT" gives the title text followed by
        // "-USDT".
        mData = (CoinMessageModel) getIntent().getSerializableExtra("eth_token_msg");
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getResources().getString(R.string.text_coin_detail_message) + (mData != null ? "-" + mData.getCoinSymbol() : ""));
        if (mData != null) {
            updateView(mData);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        button_fork_showqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ErcTokenAddActivity.class);
                intent.putExtra("token_data", mData);
                // The preference is written before startActivity so that the next screen can
                // already read "assets_key" when it starts.
                SpfHelper.setParam(mContext, "assets_key", mActivaStr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 根据model更新视图
     */
    private void updateView(CoinMessageModel data) {
        // Optional fields overwrite the layout text only when the model value is non-null, so a
        // missing value leaves whatever the layout shows.
        if (data != null) {
            tx_name.setText(data.getSecondName());
            if (data.getCoinSymbol() != null) {
                tx_symbol.setText(data.getCoinSymbol());
            }
            if (data.getIssueDate() != null) {
                tx_total_time.setText(data.getIssueDate());
            }
            if (data.getTotalSupply() != null) {
                tx_total_num.setText(NumberUtil.setFormate(data.getTotalSupply()));
            }
            // The website and token type rows always get the fixed texts "-" and "token", whatever
            // the model holds.
            tx_official_website.setText("-");
            if (data.getBlockUrl() != null) {
                tx_block_search.setText(data.getBlockUrl());
            }
            if (data.getWhiteBook() != null) {
                tx_white_paper.setText(data.getWhiteBook());
            }
            tx_token_type.setText("token");
            if (data.getPlatform() != null) {
                tx_coin_platform.setText(data.getPlatform());
            } else {
                // A token without a platform value is shown as running on Ethereum.
                tx_coin_platform.setText("Ethereum");
            }
            if (data.getContract() != null) {
                tx_erc_contract.setText(data.getContract());
            }
            // The decimal count is joined directly with the localized suffix string, so a decimal
            // of 18 shows as "18" followed by that suffix.
            tx_accuracy.setText(data.getDecimal() + getResources().getString(R.string.text_accuracy_value));
            if (data.getAbsractCn() != null) {
                tx_coin_introduction.setText(data.getAbsractCn());
            }
        } else {
            ShowUtils.show(mContext, getResources().getString(R.string.text_getdata_fail), Toast.LENGTH_SHORT);
        }
    }


    private void setmActivaData(EthTokenModel tokenModel) {
        EthTokenModel model = new EthTokenModel();
        // The copy and the serialization run only when the contract address getA() is non-empty;
        // otherwise mActivaStr keeps its previous value.
        if (!StringUtil.isEmpty(tokenModel.getA()) && !StringUtil.isEmpty(tokenModel.getA())
                && !StringUtil.isEmpty(tokenModel.getA()) && !StringUtil.isEmpty(tokenModel.getA())
                && !StringUtil.isEmpty(tokenModel.getA())) {
            model.setEn(tokenModel.getEn());
            model.setSb(tokenModel.getSb());
            model.setTime(tokenModel.getTime());
            model.setNum(tokenModel.getNum());
            model.setBlockchian(tokenModel.getBlockchian());
            model.setWhitepaper(tokenModel.getWhitepaper());
            model.setType(tokenModel.getType());
            model.setOfficial(tokenModel.getOfficial());
            // Only the contract address is normalised; every other field is copied as is into the
            // fresh model before Gson serializes it.
            String conAddress = exChange(tokenModel.getA());
            model.setA(conAddress);
            model.setP(tokenModel.getP());
            model.setIntroduction(tokenModel.getIntroduction());

            Gson gson = new Gson();
            mActivaStr = gson.toJson(model);
        }
    }


    /**
     * @return 某些地址转换成小写
     */
    public static String exChange(String str) {
        // Walks the string one character at a time and replaces each uppercase letter with its
        // lowercase form, keeping digits and other characters. Example: "0xAB12cd" becomes
        // "0xab12cd"; a null input yields the empty string rather than null.
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else {
                    sb.append(Character.toString(c));
                }
            }
        }
        return sb.toString();
    }

}
