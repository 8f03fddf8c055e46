/*
 * Shows a QR code for an ERC token passed in the "token_data" extra. onCreate sets the layout and
 * calls initView, which wires the back button and, when a model is present, calls setmActivaData.
 * That method copies the contract address (lower-cased by exChange), both names, the decimals and
 * the symbol into an EthTokenModel, turns it into JSON with Gson, encrypts it and draws the result
 * into the image. Without a model or without a contract address, no QR code is drawn.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;

public class ErcTokenAddActivity extends BaseActivity {

    private ImageView qr_image;
    private Context mContext;
    private String mActivaStr;
    private CoinMessageModel mTokenModel;
    private TextView tv_title;
    private RelativeLayout tv_back;
    private ScrollView layout_scrollview;


    /**
     * Lower-cases each character that Character.isUpperCase accepts and copies every other one
     * unchanged, so "0xAbC" becomes "0xabc"; a null input gives an empty string.
     */
    public static String exChange(String str){
        StringBuffer sb = new StringBuffer();
        if(str!=null){
            for(int i=0;i<str.length();i++){
                char c = str.charAt(i);
                if(Character.isUpperCase(c)){
                    sb.append(Character.toLowerCase(c));
                }else {
                    sb.append(Character.toString(c));
                }
            }
        }
        return sb.toString();
    }
    private void initView() {
        mTokenModel = (CoinMessageModel) getIntent().getSerializableExtra("token_data");
        tv_back = (RelativeLayout) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.text_cold_add_token));
        qr_image = (ImageView) findViewById(R.id.imageView2);
        layout_scrollview = (ScrollView) findViewById(R.id.layout_scrollview);
        // The scroll view becomes visible whether or not a token model arrived.
        layout_scrollview.setVisibility(View.VISIBLE);
        if(mTokenModel!=null)
            setmActivaData(mTokenModel);
    }

    private void setmActivaData(CoinMessageModel coinMessageModel) {
        EthTokenModel ethTokenModel=new EthTokenModel();
        // An empty contract address ends the method before anything is encoded, so the image stays
        // blank.
        if(StringUtil.isEmpty(coinMessageModel.getContract()))return;
        if(StringUtil.isEmpty(coinMessageModel.getContract()))return;
        if(StringUtil.isEmpty(coinMessageModel.getContract()))return;
        if(StringUtil.isEmpty(coinMessageModel.getContract()))return;
        if(StringUtil.isEmpty(coinMessageModel.getContract()))return;
        ethTokenModel.setA(exChange(coinMessageModel.getContract()));
        ethTokenModel.setCn(coinMessageModel.getSecondName());
        ethTokenModel.setEn(coinMessageModel.getCoinName());
        // Decimals are stored as text, for example 18 becomes "18".
        ethTokenModel.setP(String.valueOf(coinMessageModel.getDecimal()));
        ethTokenModel.setSb(coinMessageModel.getCoinSymbol());
        Gson gson = new Gson();
        mActivaStr = gson.toJson(ethTokenModel);
        try {
            // The JSON is encrypted with BaseApplicationLike.daldera_no1 before it is encoded. If
            // encryption or QR rendering throws, the error is only printed and the image stays
            // unset.
            mActivaStr = AesUtil.encrypt(BaseApplicationLike.daldera_no1, mActivaStr);
            QrCodeUtil.setQrCode(qr_image, getResources(), mActivaStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_token);
        mContext = this;
        initView();
    }
}
