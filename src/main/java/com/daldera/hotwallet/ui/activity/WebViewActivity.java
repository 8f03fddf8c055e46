/*
 * Shows a web page whose URL and title come from the launching Intent. handleData reads the type
 * and url extras after the base handling and picks the first title for type 0, which is also used
 * when the extra is absent. It picks the second title for any other value, then hands the URL to
 * loadingUrl.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseWebTitleActivity;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpfHelper;

public class WebViewActivity extends BaseWebTitleActivity {
    public static final int STATUS_TXDETAIL = 1;
    private String mUrl;
    private int status = 0;

    @Override
    public void handleData() {
        super.handleData();
        status = getIntent().getIntExtra("type",0);
        mUrl = getIntent().getStringExtra("url");
        setTitle(status==0?getTitles(this)[0]:getTitles(this)[1]);
        loadingUrl(mUrl, 556);
    }

    /**
     * The returned titles come from resources alone and do not depend on the stored lauguage_key.
     */
    private String[] getTitles(Context context) {
        int lauguage_key = (int) SpfHelper.getParam(context, "lauguage_key", 0);
        if (lauguage_key == 0) {
            int localLangType = LanguageUtil.getDefaultLanguage();
        }
        return new String[]{getResources().getString(R.string.text_news_detail),getResources().getString(R.string.text_trade_detail)};
    }
}
