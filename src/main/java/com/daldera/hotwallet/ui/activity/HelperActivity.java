/*
 * Shows customer-service contact options and lets the user act on them. onCreate inflates the
 * layout, binds the views and runs initView. initView attaches the click handling and uses the app
 * language, or the default language when the app language is 0, to decide which rows are visible
 * and to fill in the phone number, the dial prompt and the email text. Tapping the phone row opens
 * a confirm dialog. Confirming goes through judgePermission, which either calls at once, requests
 * CALL_PHONE, or opens the app settings. The permission result comes back through
 * onRequestPermissionsResult into callPhone. phone, mRemindStr and telDialog carry the state along
 * that path.
 */
package com.daldera.hotwallet.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.PhoneUtils;
import com.umeng.analytics.MobclickAgent;

public class HelperActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.helper_qq)
    LinearLayout helperQq;
    @Bind(R.id.helper_wachat)
    LinearLayout helperWachat;
    @Bind(R.id.helper_tel)
    LinearLayout helperTel;
    /**
     * Set to this in onCreate. It serves as the context for toasts, dialogs and the permission
     * check.
     */
    Context mContext;

    /**
     * Holds the dialog from the most recent tap on the phone row. callPhone dismisses it, so
     * callPhone may run only after that tap has created it.
     */
    private Dialog telDialog;
    /**
     * The same value is passed to requestPermissions and matched in onRequestPermissionsResult.
     * Results carrying any other request code are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 17;


    @Bind(R.id.helper_qq_str1)
    TextView helperQQtv1;
    @Bind(R.id.helper_qq_str2)
    TextView helperQQtv2;
    @Bind(R.id.helper_wachat_str1)
    TextView helperWachattv1;
    @Bind(R.id.helper_wachat_str2)
    TextView helperWachattv2;
    @Bind(R.id.helper_tel_str1)
    TextView helperTelstr1;
    @Bind(R.id.helper_tel_str2)
    TextView helperTelstr2;

    @Bind(R.id.helper_email_str1)
    TextView helperEmailStr1;
    @Bind(R.id.helper_email_str2)
    TextView helperEmailStr2;
    @Bind(R.id.helper_email)
    LinearLayout helperEmail;

    /**
     * Message shown in the dial dialog. It stays empty unless the language switch in initView
     * assigns it, which only cases 1, 4, 5 and default do.
     */
    String mRemindStr ="" ;
    /**
     * Digits dialed by callPhone. initView overwrites this value in cases 1, 4, 5 and default.
     * Cases 2, 3 and 6 hide the phone row, so they never use it.
     */
    private String phone = "4001234567";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        // Views must be bound before initView touches them, otherwise every field would still be
        // null.
        ButterKnife.bind(this);
        mContext = this;
        MobclickAgent.onEvent(mContext,"online_activity");
        initView();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.wallet_online_service));
        tvBack.setOnClickListener(this);
        helperWachat.setOnClickListener(this);
        // helperQq gets no listener here. Only the shared branch for languages 1 and 4 attaches
        // one, so in every other language that row ignores taps.
        helperTel.setOnClickListener(this);

        int language;
        // An app language of 0 falls back to getDefaultLanguage(). For example, 0 with a default
        // of 5 selects case 5, while an app language of 3 is used as it is.
        if (LanguageUtil.getAppLanguage()==0){
            language=LanguageUtil.getDefaultLanguage();
        }else {
            language=LanguageUtil.getAppLanguage();
        }
        switch (language){
            // Languages 1 and 4 share one branch. It shows the email and helperWachat rows, fills
            // in the QQ texts and icon, and sets the 400 number both as display text and as
            // digits.
            case 1:
            case 4:
                helperEmail.setVisibility(View.VISIBLE);
                helperQq.setOnClickListener(this);
                helperWachat.setVisibility(View.VISIBLE);
                helperQQtv1.setText(getResources().getString(R.string.text_help_qq));
                helperQQtv2.setText(getResources().getString(R.string.text_online_qq));
                helperTelstr2.setText("400-123-4567");
                mRemindStr="拨打400-123-4567";
                phone="4001234567";
                helperEmailStr2.setText("service@vendor.example");
                setDrawable(R.mipmap.icon_qq, helperQQtv1);
                helperQq.setOnClickListener(this);
                break;
            // Cases 2, 3 and 6 leave only the email row visible and differ just in the address
            // shown. With the phone row gone, phone and mRemindStr are never read for these
            // languages.
            case 2:
                helperEmail.setVisibility(View.VISIBLE);
                helperWachat.setVisibility(View.GONE);
                helperTel.setVisibility(View.GONE);
                helperQq.setVisibility(View.GONE);
                helperEmailStr2.setText("contact@vendor.example");
                // Passing 0 for all four sides removes any drawables the layout put on the email
                // text.
                helperEmailStr2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 3:
                helperEmail.setVisibility(View.VISIBLE);
                helperWachat.setVisibility(View.GONE);
                helperTel.setVisibility(View.GONE);
                helperQq.setVisibility(View.GONE);
                helperEmailStr2.setText("contact@vendor.example");
                helperEmailStr2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;

            // Case 5 shows the email and phone rows with its own number. The dialed digits drop
            // the hyphens of the displayed 070-1234-5678, giving 07012345678.
            case 5:
                helperEmail.setVisibility(View.VISIBLE);
                helperWachat.setVisibility(View.GONE);
                helperTel.setVisibility(View.VISIBLE);
                helperQq.setVisibility(View.GONE);
                setDrawable(R.mipmap.icon_helper_email, helperQQtv1);
                helperEmailStr2.setText("contact@vendor.example");
                helperQQtv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                helperTelstr2.setText("070-1234-5678");
                mRemindStr="전화070-1234-5678";
                phone="07012345678";
                break;
            case 6:
                helperEmail.setVisibility(View.VISIBLE);
                helperWachat.setVisibility(View.GONE);
                helperTel.setVisibility(View.GONE);
                helperQq.setVisibility(View.GONE);
                helperEmailStr2.setText("support@partner.example");
                helperEmailStr2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            // Any other language value, including ones not listed, gets the same texts and number
            // as cases 1 and 4. Unlike those cases, it leaves helperEmail at its layout visibility
            // and attaches no listener to helperQq.
            default:
                helperWachat.setVisibility(View.VISIBLE);
                helperQQtv1.setText(getResources().getString(R.string.text_help_qq));
                helperQQtv2.setText(getResources().getString(R.string.text_online_qq));
                helperTelstr2.setText("400-123-4567");
                mRemindStr="拨打400-123-4567";
                phone="4001234567";
                setDrawable(R.mipmap.icon_qq, helperQQtv1);
                break;

        }

    }

    /**
     * If PhoneUtils reports a phone whose SIM is not ready, the method shows a toast and returns,
     * leaving telDialog open. Otherwise it builds tel: plus phone, for example tel:4001234567.
     */
    private void callPhone() {
        if (PhoneUtils.isPhone()){
            if (!PhoneUtils.isSimCardReady()){
                Toast.makeText(this, getResources().getString(R.string.text_phone_call_error), Toast.LENGTH_SHORT).show();
                AppLog.d("phone","no sim card");
                return;
            }
        }
        Intent intent = new Intent();
        // ACTION_CALL dials without asking the user again and needs CALL_PHONE. judgePermission
        // and onRequestPermissionsResult only reach this point once that permission is granted.
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
        // The dialog is dismissed only after the call intent has started, so a failed SIM check
        // keeps it on screen.
        telDialog.dismiss();
    }

    private void judgePermission() {
        // There are three outcomes. If the permission is granted, the call starts at once. If
        // Android says a rationale should be shown, the user gets a toast and this app's settings
        // page. Otherwise the system prompt appears, and its answer arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)){
                Toast.makeText(mContext, getResources().getString(R.string.text_call_permission), Toast.LENGTH_SHORT).show();
                Intent intent =new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI with this app's name makes the settings intent open this app's
                // own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults, as happens when the prompt is cancelled, counts as a
                // refusal. Only index 0 is checked because only one permission is requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {

                    Toast.makeText(mContext, getResources().getString(R.string.text_call_permission_fail), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 设置TextView的drawableleft
     */
    private void setDrawable(int idRes,TextView tv){

        // Puts the drawable at the start of tv at its intrinsic size, with 5 pixels between the
        // icon and the text.
        Drawable drawable = getResources().getDrawable(idRes);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv.setCompoundDrawablePadding(5);


    }

    @Override
    public void onClick(View v) {
        // Handles taps on tvBack, helperWachat and helperTel, and on helperQq only in languages 1
        // and 4. Any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.helper_qq:
                joinQQGroup(getResources().getString(R.string.text_online_qq_family));
                break;
            case R.id.helper_wachat:
                DialogHelper.wachatAdd(mContext);
                break;
            case R.id.helper_tel:
                // The dialog's message is the language-specific mRemindStr. Its confirm callback
                // starts the permission check instead of dialing directly.
                telDialog = DialogHelper.DialTelDialog2(mContext, getResources().getString(R.string.text_contact_customer_service), mRemindStr, getResources().getString(R.string.ok), new DialogHelper.telListener() {
                    @Override
                    public void onSure() {
                        judgePermission();
                    }
                });
                break;
        }
    }

    /****************
     *
     * 发起添加群流程
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended, without encoding, to the end of an inner URL that is already
        // encoded inside the QQ scheme URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles the scheme. The catch turns that into
        // a toast and a false result, which onClick does not read.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(mContext, getResources().getString(R.string.text_to_qqfail), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
