/*
 * Chooses and applies the app's display language as an integer code from 1 to 6. A code saved
 * under the preference key "lauguage_key" wins. When none is saved (0), getAppLanguage and
 * getDefaultLanguage derive a code from the application context's locale. Both setLanguage
 * overloads copy the code into Constant.LOCAL_LANGUAGE and push a matching Locale into the given
 * context's resources through updateConfiguration; the two-argument one saves the code first.
 * getAppLanguageString and isZhLanguage build on getAppLanguage.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.base.BaseApplicationLike;

import java.util.Locale;

public class LanguageUtil {
    /**
     * Codes are not in display order: 4 is traditional Chinese and 5 is Korean. No constant is 0;
     * that value means no saved choice.
     */
    public static final int LANGUAGE_TYPE_CN = 1;
    public static final int LANGUAGE_TYPE_EN = 2;
    public static final int LANGUAGE_TYPE_JA = 3;
    public static final int LANGUAGE_TYPE_KR = 5;
    public static final int LANGUAGE_TYPE_TW = 4;
    public static final int LANGUAGE_TYPE_US = 6;

    /**
     * 获得当前app运行的语言环境
     *
     * @return
     */
    public static int getAppLanguage() {
        // A saved non-zero code is returned as is, including 6, which the locale checks below
        // never produce.
        int appLanguage = (int) SpfHelper.getParam(BaseApplicationLike.getAppContext(), "lauguage_key", 0);
        if (appLanguage != 0) {
            return appLanguage;
        }
        // Checks run in order and the first match wins: country CN, then the languages en, ja and
        // ko, then the countries TW, HK or MO, and anything else falls back to English. Example:
        // zh_HK is not country CN and zh is none of the three languages, so HK gives 4, while
        // fr_FR reaches the last branch and gives 2.
        if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            return LANGUAGE_TYPE_CN;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return LANGUAGE_TYPE_EN;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            return LANGUAGE_TYPE_JA;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            return LANGUAGE_TYPE_KR;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())
                || BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getCountry().equals("HK")
                || BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getCountry().equals("MO")
                ) {
            return LANGUAGE_TYPE_TW;
        } else {
            return LANGUAGE_TYPE_EN;
        }
    }
    /**
     * Maps the code to a short tag. Codes 1 and 4 both give "CN", and 6 or any unlisted code gives
     * "EN".
     */
    public static String getAppLanguageString() {
        switch (getAppLanguage()){
            case 1:
                return "CN";
            case 2:
                return "EN";
            case 3:
                return "JA";
            case 4:
                return "CN";
            case 5:
                return "KO";
            default:
                return "EN";
        }
    }

    /**
     * 获得系统当前的环境语言
     *
     * @return
     */
    public static int getDefaultLanguage() {
        // Uses the same order as getAppLanguage but ignores the saved preference. Only country TW
        // gives 4 here, so a zh_HK locale ends in the English fallback and gives 2.
        if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            return LANGUAGE_TYPE_CN;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return LANGUAGE_TYPE_EN;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            return LANGUAGE_TYPE_JA;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            return LANGUAGE_TYPE_KR;
        } else if (BaseApplicationLike.getAppContext().getResources().getConfiguration().locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())){
            return LANGUAGE_TYPE_TW;
        }else{
            return LANGUAGE_TYPE_EN;
        }
    }



    /**
     * 当前应用是否是中文环境
     *
     * @return
     */
    public static boolean isZhLanguage() {
        // True for codes 1 and 4. Each getAppLanguage call reads the preference again.
        if (getAppLanguage() == LANGUAGE_TYPE_CN || getAppLanguage() == LANGUAGE_TYPE_TW) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 设置语言
     *
     * @param context
     */
    public static void setLanguage(Context context) {
            // Only reads the saved code; unlike the two-argument overload, it never writes it.
            int languageType = (int) SpfHelper.getParam(context, "lauguage_key", 0);
            Constant.LOCAL_LANGUAGE = languageType;
            Resources resources = context.getResources();
            // The Configuration taken from resources is changed in place and then passed to
            // updateConfiguration, which applies the new locale to this context.
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            switch (languageType) {
                // With no saved choice, or an unlisted code such as 6, the locale is copied from
                // the application context instead of being set to a fixed one.
                case 0:
                    configuration.locale = BaseApplicationLike.getAppContext().getResources().getConfiguration().locale;
                    break;
                case LANGUAGE_TYPE_CN:
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case LANGUAGE_TYPE_EN:
                    configuration.locale = Locale.ENGLISH;
                    break;
                case LANGUAGE_TYPE_JA:
                    configuration.locale = Locale.JAPANESE;
                    break;
                case LANGUAGE_TYPE_KR:
                    configuration.locale = Locale.KOREAN;
                    break;
                case LANGUAGE_TYPE_TW:
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                    break;
                default:
                    configuration.locale = BaseApplicationLike.getAppContext().getResources().getConfiguration().locale;
                    break;
            }
            resources.updateConfiguration(configuration, displayMetrics);
        }

    public static void setLanguage(Context context, int languageType) {
        // The code is stored before the locale is applied, so later getAppLanguage and
        // one-argument setLanguage calls see it.
        SpfHelper.setParam(context, "lauguage_key", languageType);
        Constant.LOCAL_LANGUAGE = languageType;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        switch (languageType) {
            // Here 0 and unlisted codes both fall back to simplified Chinese, unlike the
            // one-argument overload.
            case 0:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LANGUAGE_TYPE_CN:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LANGUAGE_TYPE_EN:
                configuration.locale = Locale.ENGLISH;
                break;
            case LANGUAGE_TYPE_JA:
                configuration.locale = Locale.JAPANESE;
                break;
            case LANGUAGE_TYPE_KR:
                configuration.locale = Locale.KOREAN;
                break;
            case LANGUAGE_TYPE_TW:
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            // Code 6 ends with a locale of language en and country TT.
            case LANGUAGE_TYPE_US:
                Locale ug = new Locale("en", "TT");
                configuration.locale = Locale.KOREAN;
                configuration.locale = ug;
                break;
            default:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
