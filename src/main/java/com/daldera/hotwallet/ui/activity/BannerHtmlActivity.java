package com.daldera.hotwallet.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.model.BannerInfo;

import java.net.URL;

/**
 * 新闻详情
 */
public class BannerHtmlActivity extends ColdBaseActivity {
    private TextView tv_html;
    private TextView tv_title;
    private String urls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_html;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // The extra must be present. hrefurl holds the HTML body and url the image location.
        BannerInfo bannerInfo = (BannerInfo) getIntent().getSerializableExtra("bannerInfo");
        final String html = bannerInfo.getHrefurl();
        urls = bannerInfo.getUrl();
        tv_html.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the previous call. LinkMovementMethod extends ScrollingMovementMethod, so
        // the text still scrolls and links become clickable.
        tv_html.setMovementMethod(LinkMovementMethod.getInstance());
        // The image getter opens a network stream, which the main thread may not do, so the
        // text is built on a worker thread and set on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned text = Html.fromHtml(html, imageGetter, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_html.setText(text);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.text_daldera_news));
        ((RelativeLayout) findViewById(R.id.right_img_lay)).setVisibility(View.GONE);
        tv_html = (TextView) findViewById(R.id.tv_html);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Ignores each img source and loads from urls. Every image in the body therefore shows the
     * same picture. Html.fromHtml calls this synchronously on the worker thread that initData
     * starts. Any failure returns null.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(urls);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // null when the fetched bytes are no image; the text then shows without it
            if (drawable == null) return null;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

}
