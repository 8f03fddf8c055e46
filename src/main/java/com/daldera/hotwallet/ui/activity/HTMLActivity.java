/*
 * Shows an announcement or a news item, passed as Intent extras, as HTML text whose images load
 * asynchronously. initView binds the header and content views. initData renders each extra that is
 * present into the same title, body and time views; when both are present, the news values are
 * written second and replace the announcement. HtmlImageGetter returns an empty drawable for each
 * image at once and fills it when Glide delivers the bitmap.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.bumptech.glide.Glide;
import com.daldera.hotwallet.model.NewsDetail;
import com.daldera.hotwallet.model.OfficialInfo;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daldera.hotwallet.utils.ScreenUtil;
import com.daldera.hotwallet.utils.TimeUtil;

import java.util.Locale;

/**
 * 显示公告或新闻的HTML内容
 */
public class HTMLActivity extends ColdBaseActivity {

    /**
     * 显示内容
     */
    private TextView tv_html;
    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * 时间
     */
    private TextView tv_time;
    /**
     * Header text: set to the announcement string in initView and replaced with the news-detail
     * string when a news extra is present.
     */
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.text_official_announcement));
        RelativeLayout right_img_lay = (RelativeLayout) findViewById(R.id.right_img_lay);
        right_img_lay.setVisibility(View.GONE);
        tv_html = (TextView) findViewById(R.id.tv_html);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);

    }

    @Override
    protected void initData() {
        //公告
        OfficialInfo info = (OfficialInfo) getIntent().getSerializableExtra("officialInfo");
        // When no "officialInfo" extra is present, this block is skipped and the views keep their
        // layout defaults.
        if (null != info) {
            String html = info.getInfo();
            String ti = info.getTitle();
            tv_html.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Only the last movement method set takes effect; LinkMovementMethod extends
            // ScrollingMovementMethod, so links become clickable and the text still scrolls.
            tv_html.setMovementMethod(LinkMovementMethod.getInstance());
            tv_html.setText(Html.fromHtml(html, new HtmlImageGetter(tv_html, mContext), null));
            tv_title.setText(ti);

            // The time value is converted to text, parsed as a long and formatted with the given
            // pattern.
            String str_time = TimeUtil.timeFormat(Long.parseLong(String.valueOf(info.getTime())), "yyyy-MM-dd HH:mm:ss");
            String time = String.format(Locale.CHINA, "%s", str_time);
            tv_time.setText(time);
        }
        //新闻
        NewsDetail newsDetail = (NewsDetail) getIntent().getSerializableExtra("news");
        if (null != newsDetail) {
            title.setText(getResources().getString(R.string.text_news_detail));
            // The news body is the value returned by getDetailUrl, rendered as HTML through the
            // same image getter.
            String html = newsDetail.getDetailUrl();
            String ti = newsDetail.getTitle();
            tv_html.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_html.setMovementMethod(LinkMovementMethod.getInstance());
            tv_html.setText(Html.fromHtml(html, new HtmlImageGetter(tv_html, mContext), null));
            tv_title.setText(ti);
            tv_time.setText(newsDetail.getTime());
        }


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * ImageGetter用于HTML文本中图的获取
     */
    public class HtmlImageGetter implements Html.ImageGetter {

        Context context;
        TextView textView;

        public HtmlImageGetter(TextView textView, Context context) {
            this.context = context;
            this.textView = textView;
        }

        /**
         * 先返回空的LevelListDrawable，图片加载完成后再填充并刷新TextView
         */
        public Drawable getDrawable(String source) {
            // This drawable goes into the text at once with no levels; the Glide callback later
            // adds the bitmap to it.
            final LevelListDrawable res = new LevelListDrawable();
            Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        int screenWidth = ScreenUtil.getScreenWidth(mContext);
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Wider images are scaled to the screen width while keeping their aspect
                        // ratio. For example, 1440x900 on a 1080-pixel screen gives 900*1080/1440
                        // = 675, so 1080x675; multiplying before dividing keeps the integer result
                        // exact here.
                        if (resource.getWidth() > screenWidth) {
                            height = height * screenWidth / width;
                            width = screenWidth;
                        }
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        // The bitmap is added as level 1 and selected with setLevel(1); without
                        // setBounds the drawable would keep zero size.
                        res.addLevel(1, 1, bitmapDrawable);
                        res.setBounds(0, 0, width, height);//1.设置所显示的图片的大小
                        res.setLevel(1);//2.调用此方法刷新图片
                        //3.以下二行的作用按顺序就是让SpannableStringBuilder对象与对应的位图资源绑定 以及 让Html.fromHtml返回的对象与TextView对象的CharSequence绑定起来
                        // 这样子在UI线程只需要修改这个Drawable对象，就会使Html.fromHtml返回的对象也发生改变，从而使得TextView的图片显示出来
                        textView.invalidate();
                        textView.setText(textView.getText());
                    }
                }
            });
            return res;
        }
    }
}
