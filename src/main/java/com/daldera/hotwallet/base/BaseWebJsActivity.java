/*
 * Hosts a WebView in an activity base class that subclasses extend to load pages and trade calls
 * with JavaScript. onCreate sets the layout, hides the header and runs initData. initData builds
 * the loading dialog, creates and configures the WebView, installs either the subclass's clients
 * or the defaults here, and only then calls handleData. The default WebViewClient shows the
 * loading dialog when a page starts and hides it when the page finishes or fails, while the
 * default WebChromeClient renders JavaScript alerts natively. Native code calls page functions
 * through the callJs overloads, and onDestroy detaches and destroys the WebView.
 */
package com.daldera.hotwallet.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.LoadingDialog;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import org.json.JSONObject;

/**
 * Subclasses supply the two client factories and handleData; layout, setup and teardown are
 * inherited.
 */
public abstract class BaseWebJsActivity extends BaseActivity {

    /**
     * Kept so onDestroy can detach the WebView from its parent before destroying it.
     */
    private LinearLayout mLlWebContainer;

    /**
     * Created in code rather than inflated, so it is null before initWebView runs and again after
     * onDestroy.
     */
    public WebView mWebView;
    public LinearLayout llHeader;
    /**
     * Created in initData before the WebView exists, so the page callbacks always find it set.
     */
    private LoadingDialog loadingDialog;

    /**
     * An overriding layout must still contain ll_header and ll_web_container, because onCreate and
     * initWebView look both up.
     */
    protected int getLayoutId() {
        return R.layout.activity_base_web_js;
    }


    //设置WebViewClient
    public abstract WebViewClient getWebViewClient();

    //设置WebChromeClient
    public abstract WebChromeClient getWebChromeClient();

    @SuppressLint("ObsoleteSdkInt")
    private void initWebView() {
        mLlWebContainer = (LinearLayout) findViewById(R.id.ll_web_container);
        // Built with the application context rather than the activity, then added to the container
        // in code.
        mWebView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mLlWebContainer.addView(mWebView);
        //Android 4.4+不阻塞图片加载
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network, never from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);//开启dom
        settings.setDefaultTextEncodingName("utf-8");//设置默认的编码格式
        //loadUrl	适应内容大小 适应屏幕
        settings.setUseWideViewPort(false);//将图片调整到适合webView的大小
        settings.setSupportZoom(false);// 缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        settings.supportMultipleWindows();//多窗口
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        settings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSavePassword(false);//是否保存密码

        //给WebView 添加自己自定义的WebViewClient
        if (getWebViewClient() == null) {
            mWebView.setWebViewClient(mWebViewClient);
        } else {
            mWebView.setWebViewClient(getWebViewClient());
        }


        // Same rule for the chrome client: null from the subclass falls back to mWebChromeClient.
        if (getWebChromeClient() == null) {
            mWebView.setWebChromeClient(mWebChromeClient);
        } else {
            mWebView.setWebChromeClient(getWebChromeClient());
        }
    }


    //定义一个WebViewClient
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading back on after initWebView left it off on API levels below 19.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            // The isShowing check makes a repeated finish event for the same load harmless.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
        }

        //网页开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A page start while the dialog is already up does not show it a second time.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload is reported for any failed resource, not only the main page, so one
            // failed image also closes the dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    //js处理的子类
    public abstract void handleData();

    /**
     * Does nothing while mWebView is null; handleData runs after initWebView, so interfaces
     * registered there take effect.
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    //设置WebChromClient对象
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Built on the activity, not the WebView's application context, so the dialog has a
            // window to attach to.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebJsActivity.this).setTitle("提示")
                    .setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Back and outside taps cannot close it, so the page stays blocked until OK calls
            // result.confirm.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // Handled here: the WebView shows no dialog of its own, and only OK confirms.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only logs; the loading dialog follows page start and finish, not this value.
            AppLog.e("Info", "progress:" + newProgress);
        }

    };

    //js交互  android######>js
    public void callJs(String method) {
        callJs(method, null, null);
    }

    //callbackJsParam为成功回调方法的参数
    public void callJs(String method, String callbackJsParam) {
        callJs(method, callbackJsParam, null);
    }

    //js处理完成后回调
    public void callJs(String method, ValueCallback callback) {
        callJs(method, null, callback);
    }

    /**
     * Every overload ends here, and it needs mWebView to exist, that is, after initData and before
     * onDestroy.
     */
    public void callJs(String method, String callbackJsParam, ValueCallback callback) {
        // The parameter goes in as a quoted string literal; without one the function gets no argument.
        mWebView.evaluateJavascript("javascript:" + method + "(" + (callbackJsParam == null ? "" : JSONObject.quote(callbackJsParam)) + ")", callback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The locale is applied again on every pause, picking one of two helpers by the flag
        // FengShenVersionUtils returns.
        if (FengShenVersionUtils.getJapanTag()) {
            FengShenVersionUtils.setJapanLanguage(this);
        } else {
            LanguageUtil.setLanguage(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls; the header starts hidden so
        // subclasses can choose to show it.
        setContentView(getLayoutId());
        llHeader = (LinearLayout) findViewById(R.id.ll_header);
        llHeader.setVisibility(View.GONE);
        // Runs last, so handleData sees both the layout and the configured WebView.
        initData();
    }


    protected void initData() {
        // The dialog must exist before initWebView installs the default client that uses it.
        loadingDialog = new LoadingDialog(BaseWebJsActivity.this);
        initWebView();

        //js处理的子类
        handleData();
    }

    /**
     * Loads the URL into the WebView; call it only after initData has created the view.
     */
    protected void setUrl(String url, int type) {
        mWebView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached, stopped, cleared and then destroyed; setting the field to null
        // afterwards makes addJavascriptInterface do nothing.
        mLlWebContainer.removeView(mWebView);
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is no earlier page does the activity
        // handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
