/*
 * Concrete web activity that shows the shared header with a title and a back button, and loads
 * either an HTML string or a URL. It keeps the base defaults by returning null for both clients.
 * It sets up its views in handleData, which the base calls after the WebView is created.
 */
package com.daldera.hotwallet.base;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.R;

public class BaseWebTitleActivity extends BaseWebJsActivity {

    private LinearLayout llWebContainer;

    public static final int TYPE_HTML = 964;
    public static final int TYPE_URL = 556;
    private RelativeLayout tv_back;
    private TextView tvTitle;
    private RelativeLayout btnTitleRight;
    private TextView rightTextTwo;
    private ImageView rightImg;

    private void initView() {
        if (llHeader != null) {
            llHeader.setVisibility(View.VISIBLE);
        }
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnTitleRight = (RelativeLayout) findViewById(R.id.btn_title_right);
        tv_back = (RelativeLayout) findViewById(R.id.tv_back);

        rightTextTwo = (TextView) findViewById(R.id.right_text_two);
        rightImg = (ImageView) findViewById(R.id.right_img);
        //后退按钮设置
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //返回键
                BaseWebTitleActivity.this.finish();
            }
        });
    }

    /**
     * Runs from the base initData, so the header views are bound only once onCreate has reached
     * that call.
     */
    @Override
    public void handleData() {
        initView();
    }

    @Override
    public WebViewClient getWebViewClient() {
        return null;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return null;
    }

    /**
     * Null or empty titles are ignored, as are calls made before handleData has bound tvTitle.
     */
    public void setTitle(String title) {
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * TYPE_HTML treats the string as page content and TYPE_URL treats it as an address; any other
     * type loads nothing.
     */
    protected void loadingUrl(String url, int type) {
        if (type == BaseWebTitleActivity.TYPE_HTML) {
            mWebView.loadData(url, "text/html; charset=UTF-8", null);
        } else if (type == BaseWebTitleActivity.TYPE_URL) {
            mWebView.loadUrl(url);
        }
    }
}
