/*
 * Switches the app into the FengShen variant. A static gate decides whether the variant is
 * available, and a boolean preference under Constant.COMPONENT_FENG_SHEN records that it was
 * chosen. replaceJapanLogo applies the switch: it sets language 6, stores the tag and
 * default_coin, shows a blocking progress dialog and changes which of two activity components is
 * enabled.
 */
package com.daldera.hotwallet.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;

/**
 * 类说明：  风神版本辅助类
 */
public class FengShenVersionUtils
{
    /**
     * Nothing in this class changes the gate; while it is false, getJapanTag reports false
     * whatever the stored preference says.
     */
    private static boolean IS_OPEN_JAPAN_VERSION = true;

    /**
     * 设置风神版本的标志位
     */
    public static void setJapanTag()
    {
        SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), Constant.COMPONENT_FENG_SHEN, true);
    }

    /**
     * 获取风神版的标志位
     */
    public static boolean getJapanTag()
    {
        if (IS_OPEN_JAPAN_VERSION)
            return SpfHelper.getBoolean(BaseApplicationLike.getAppContext(), Constant.COMPONENT_FENG_SHEN);
        return false;
    }

    /**
     * 设置风神的语言
     */
    public static void setJapanLanguage(Activity context)
    {
        LanguageUtil.setLanguage(context, 6);
        // Language 6 is stored under "lauguage_key" through both saveInt and setParam, with the
        // same key in both calls.
        SpfHelper.saveInt(BaseApplicationLike.getAppContext(), "lauguage_key", 6);
        SpfHelper.setParam(BaseApplicationLike.getAppContext(), "lauguage_key", 6);
    }

    /**
     * 显示loading
     */
    public static void shouLoaingDialog(Activity activity)
    {
        // Neither back press nor an outside touch can cancel the dialog, and no reference to it is
        // returned, so nothing in this class dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getResources().getString(R.string.text_japan_language_replace_hint));
        progressDialog.show();
    }

    /**
     * 是否打开风神版本
     */
    public static boolean isOpenJapanVersion()
    {
        return IS_OPEN_JAPAN_VERSION;
    }

    /**
     * 替换风神Logo
     */
    public static void replaceJapanLogo(Activity activity)
    {
        //设置语言，并显示loading
        LanguageUtil.setLanguage(activity, 6);
        FengShenVersionUtils.setJapanTag();
        // Value 2 falls to the default branch of ExchangeRateUtils' default-currency switches, so
        // amounts show in USD at rate 1.
        SpfHelper.setParam(activity, "default_coin", 2);
        shouLoaingDialog(activity);
        //替换LOGO
        PackageManager pm = BaseApplicationLike.getAppContext().getPackageManager();
        ComponentName componentNameGreen = new ComponentName(activity.getBaseContext(), "com.daldera.hotwallet.ui.activity.StartActivity");
        ComponentName componentNameYellow = new ComponentName(activity.getBaseContext(), "com.daldera.hotwallet.ui.activity.JapanActivity");
        // Disables StartActivity and enables JapanActivity; DONT_KILL_APP keeps the running
        // process alive while the component states change.
        pm.setComponentEnabledSetting(componentNameGreen, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(componentNameYellow, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
