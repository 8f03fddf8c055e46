/*
 * Shows an introduction to one coin, built from a CoinMessageModel passed in the "arg_coin_name"
 * intent extra, with three underlined links that open in an outside viewer. initView reads the
 * model, finds the views and resolves the coin type from the model's coin id. initListener
 * registers this activity for clicks on the link views, initData fills the text views, and
 * processClick turns a tapped link into a VIEW intent. initData depends on what initView stores,
 * and clicks use the addresses that initData captures.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.StringUtil;

/**
 *币种简介
 */
public class CoinMessageActivity extends ColdBaseActivity {
    private TextView title,  tv_name, tv_symbol, tv_time,
            tv_num, tv_website, tv_select_block, tv_white_book, tv_type, tv_advertise;
    private Context mContext;
    private CoinType2 mCoinType;
    private CoinMessageModel messageModel;
    private Intent intent;
    /**
     * blockUrl, whiteBook and websiteUrl are set in initData and read in processClick, so they
     * stay null if initData returns before reaching them.
     */
    private String blockUrl;
    private String whiteBook;
    private String websiteUrl;
    private Uri content_url;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_message;
    }

    @Override
    protected void initData() {
        // Any exception thrown here ends the filling at that point, leaving the later views with
        // their layout text.
        try {
            if (messageModel==null)return;
            String abstractCn=messageModel.getAbsractCn();
            blockUrl=messageModel.getBlockUrl();
            String issueDate=messageModel.getIssueDate();
            String coinName=messageModel.getCoinName();
            String secondName=messageModel.getSecondName();
            String support=messageModel.getSupport()+"";
            String coinSymbol=messageModel.getCoinSymbol();
            String totalSupply=messageModel.getTotalSupply();
            websiteUrl=messageModel.getWebsite();
            whiteBook=messageModel.getWhiteBook();

            tv_symbol.setText(mCoinType.getSymbol());
            tv_time.setText(issueDate);
            tv_num.setText(NumberUtil.setFormate(totalSupply));
            tv_website.setText(websiteUrl);
            tv_select_block.setText(blockUrl);
            tv_white_book.setText(whiteBook);
            // The type label is the fixed text "coin" for every model.
            tv_type.setText("coin");
            // languages 1 and 4 show the Chinese name and abstract
            if (1 ==LanguageUtil.getAppLanguage()|| 4 ==LanguageUtil.getAppLanguage()){
                // An empty Chinese abstract leaves the advert view unchanged; the second name is
                // set either way.
                if (!StringUtil.isEmpty(abstractCn)){
                    tv_advertise.setText(messageModel.getAbsractCn());
                }
                tv_name.setText(messageModel.getSecondName());
            }else {
                tv_name.setText(messageModel.getCoinName());
                // In the other languages an empty English abstract returns before the advert view
                // is touched; the coin name is already set by then.
                if( StringUtil.isEmpty(messageModel.getAbstractEn()))return;
                tv_advertise.setText(messageModel.getAbstractEn());
            }

        } catch (Exception e) {

        }

    }

    @Override
    protected void initListener() {
        tv_website.setOnClickListener(this);
        tv_select_block.setOnClickListener(this);
        tv_white_book.setOnClickListener(this);
        // setFlags replaces the paint's flags with only the underline flag, which marks the three
        // views as links.
        tv_website.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
        tv_select_block.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
        tv_white_book.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
    }


    @Override
    protected void initView() {
        mContext = this;
        title = (TextView) findViewById(R.id.title);
        ImageView imageView=(ImageView) findViewById(R.id.right_img);
        imageView.setVisibility(View.GONE);
        //获取coin_name
        messageModel = (CoinMessageModel) getIntent().getSerializableExtra("arg_coin_name");
        // The title is the detail-message string, a hyphen, then the model's own symbol.
        title.setText(getResources().getString(R.string.text_coin_detail_message)+"-"+messageModel.getCoinSymbol());

        // The coin type is found by the model's coin id, and initData takes the shown symbol from
        // it rather than from the model.
        mCoinType = CoinTypeRegistry.getCoinTypeById(messageModel.getCoinID());

        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_symbol = (TextView) findViewById(R.id.tv_symbol);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_num = (TextView) findViewById(R.id.tv_num);

        tv_website = (TextView) findViewById(R.id.tv_website);
        tv_select_block = (TextView) findViewById(R.id.tv_select_block);
        tv_white_book = (TextView) findViewById(R.id.tv_white_book);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_advertise = (TextView) findViewById(R.id.tv_advertise);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.tv_website:
                try {
                    intent=new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (websiteUrl.startsWith("https")){
                        content_url = Uri.parse(websiteUrl);
                    }else {
                        content_url = Uri.parse("https://"+websiteUrl);
                    }
                    intent.setData(content_url);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_select_block:
                try {
                    intent=new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The block explorer address is parsed with no prefix added.
                    content_url = Uri.parse(blockUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_white_book:
                try {
                    intent=new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (whiteBook.startsWith("https")){
                        content_url = Uri.parse(whiteBook);
                    }else {
                        content_url = Uri.parse("https://"+whiteBook);
                    }
                    intent.setData(content_url);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
