/*
 * Converts US-dollar amounts into a display currency and supplies that currency's code and symbol.
 * The currency comes from one of three sources: the stored default_coin preference, a flag passed
 * in by the caller, or the app's language setting. Every rate is read from one MixedModel row
 * fetched through DaoHelper under Constant.EXCHANGE_RATE_ID, the row insertDefaultRate writes. For
 * currency flags, 1, 3 and 4 select the RMB, yen and won fields, and any other flag falls back to
 * USD with a rate of 1. Each conversion method checks the input string, picks a rate through one
 * of the lookup methods, multiplies with NumberUtil.mul and passes the product through
 * NumberUtil.getPot2f and setFormate.
 */
package com.daldera.hotwallet.utils;

import android.text.TextUtils;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.MixedModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;

/**
 * 类说明：汇率换算工具
 */
public class ExchangeRateUtils {

    private static final String CURRENCY_CODE_CNY = "CNY";
    private static final String CURRENCY_CODE_JPY = "JPY";
    private static final String CURRENCY_CODE_KRW = "KRW";
    private static final String CURRENCY_CODE_USD = "USD";

    /**
     * CNY and JPY use the same symbol string, so a caller that must tell these two currencies
     * apart has to use the code, not the symbol.
     */
    private static final String CURRENCY_SYMBOL_CNY = "¥";
    private static final String CURRENCY_SYMBOL_JPY = "¥";
    private static final String CURRENCY_SYMBOL_KRW = "₩";
    private static final String CURRENCY_SYMBOL_USD = "$";

    /**
     * 获取默认币种的汇率
     */
    public static double getExchangeRateForDefaultCurrency() {
        // The preference is cast to int. When no default_coin has been saved, the default 0
        // applies and the method returns 1, the same as USD. Each case queries the rate row again
        // rather than caching it.
        int flag = (int) SpfHelper.getParam(BaseApplicationLike.getAppContext(), "default_coin", 0);
        switch (flag) {
            case 1:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            case 4:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getWonRate();
            case 3:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getYenRate();
            default:
                return 1;
        }
    }

    /**
     * 根据默认币种获取汇率标识
     */
    public static String getExchangeRateCodelForDefaultCurrency() {
        // Uses the same flag mapping as getExchangeRateForDefaultCurrency and
        // getExchangeRateSymbolForDefaultCurrency, so the code, symbol and rate for one
        // default_coin value agree. Adding a currency means changing all three switches together.
        int flag = (int) SpfHelper.getParam(BaseApplicationLike.getAppContext(), "default_coin", 0);
        switch (flag) {
            case 1:
                return CURRENCY_CODE_CNY;
            case 4:
                return CURRENCY_CODE_KRW;
            case 3:
                return CURRENCY_CODE_JPY;
            default:
                return CURRENCY_CODE_USD;
        }
    }

    /**
     * 根据默认币种获取汇率符号
     */
    public static String getExchangeRateSymbolForDefaultCurrency() {
        // Reads the same default_coin preference as the rate and code lookups; an unset value
        // gives the dollar symbol.
        int flag = (int) SpfHelper.getParam(BaseApplicationLike.getAppContext(), "default_coin", 0);
        switch (flag) {
            case 1:
                return CURRENCY_SYMBOL_CNY;
            case 4:
                return CURRENCY_SYMBOL_KRW;
            case 3:
                return CURRENCY_SYMBOL_JPY;
            default:
                return CURRENCY_SYMBOL_USD;
        }
    }

    /**
     * 获取某个币种换算成USD的汇率
     */
    public static double getExchangeRateByCurrency(int currency) {
        // Same mapping as the default-currency lookup, but the flag is passed in. For example, 3
        // reads getYenRate(), and unknown flags such as 0 or 2 return 1.
        switch (currency) {
            case 1:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            case 4:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getWonRate();
            case 3:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getYenRate();
            default:
                return 1;
        }
    }

    /**
     * 获取某个币种的表示
     */
    public static String getExchangeRateCodelByCurrency(int currency) {
        // Mirrors getExchangeRateByCurrency so the code matches the rate for the same flag.
        switch (currency) {
            case 1:
                return CURRENCY_CODE_CNY;
            case 4:
                return CURRENCY_CODE_KRW;
            case 3:
                return CURRENCY_CODE_JPY;
            default:
                return CURRENCY_CODE_USD;
        }
    }

    /**
     * 获取某个币种的符号
     */
    public static String getExchangeRateSymbolByCurrency(int currency) {
        // Mirrors getExchangeRateByCurrency; flags 1 and 3 give the same symbol string.
        switch (currency) {
            case 1:
                return CURRENCY_SYMBOL_CNY;
            case 4:
                return CURRENCY_SYMBOL_KRW;
            case 3:
                return CURRENCY_SYMBOL_JPY;
            default:
                return CURRENCY_SYMBOL_USD;
        }
    }

    /**
     * 获取USD转其他币种的金额，保留两位小数
     */
    public static String usdConvert(String dollar, int currency) {
        // If dollar is null, empty or fails NumberUtil.isDouble, the method returns "0.00" without
        // reading the database. Example: dollar "10" with currency 4 and the seeded won rate
        // 1070.68 gives d = 10706.8 before formatting.
        String result = "0.00";
        if (TextUtils.isEmpty(dollar)) return result;
        if (!NumberUtil.isDouble(dollar)) return result;
        double amount = Double.valueOf(dollar);
        double rate = getExchangeRateByCurrency(currency);
        double d = NumberUtil.mul(rate, amount);
        // d + "" uses Double.toString, so very large or very small products reach getPot2f in
        // exponent form, for example 1.0E7 for ten million.
        String format = NumberUtil.getPot2f(d + "");
        return NumberUtil.setFormate(format);
    }

    /**
     * 获取USD转默认币种的金额，保留两位小数
     */
    public static String usdConvertForDefaultCurrencyString(String usd) {
        // Same steps as usdConvert, but the rate comes from the default_coin preference. An unset
        // preference converts at 1, so only the formatting changes the input.
        String result = "0.00";
        if (TextUtils.isEmpty(usd)) return result;
        if (!NumberUtil.isDouble(usd)) return result;
        double amount = Double.valueOf(usd);
        double rate = getExchangeRateForDefaultCurrency();
        double d = NumberUtil.mul(rate, amount);
        String format = NumberUtil.getPot2f(d + "");
        return NumberUtil.setFormate(format);
    }

    /**
     * 获取USD转默认币种的金额，保留两位小数
     */
    public static double usdConvertForDefaultCurrencyDouble(String dollar) {
        // Parses the formatted text back to a double, so any trailing zeros in it are lost
        // ("12.50" becomes 12.5). Invalid input returns 0.0.
        if (TextUtils.isEmpty(dollar)) return 0.00;
        if (!NumberUtil.isDouble(dollar)) return 0.00;
        double amount = Double.parseDouble(dollar);
        double rate = getExchangeRateForDefaultCurrency();
        double d = NumberUtil.mul(rate, amount);
        String format = NumberUtil.getPot2f(d + "");
        return Double.parseDouble(NumberUtil.setFormate(format));
    }

    /**
     * 获取本地化语言配置的币种
     */
    public static String getExchangeRateCodelForLanguage() {
        // Language flags 1 and 4 map to CNY, and 2, 3 and 5 map to USD. Flag 0 defers to the
        // device language through getExchangeRateCodeForDefaultLanguage. Any other value, such as
        // the 6 set by FengShenVersionUtils, gives USD.
        int flag = LanguageUtil.getAppLanguage();
        switch (flag) {
            case 1:
                return CURRENCY_CODE_CNY;
            case 4:
                return CURRENCY_CODE_CNY;
            case 2:
                return CURRENCY_CODE_USD;
            case 3:
                return CURRENCY_CODE_USD;
            case 5:
                return CURRENCY_CODE_USD;
            case 0:
                return getExchangeRateCodeForDefaultLanguage();
            default:
                return CURRENCY_CODE_USD;
        }
    }

    /**
     * 获取本地化语言配置的币种转换符号
     */
    public static String getExchangeRateSymbolForAppLanguage() {
        // Must mirror getExchangeRateCodelForLanguage so that the code and symbol agree for the
        // same language flag.
        int flag = LanguageUtil.getAppLanguage();
        switch (flag) {
            case 1:
                return CURRENCY_SYMBOL_CNY;
            case 4:
                return CURRENCY_SYMBOL_CNY;
            case 2:
                return CURRENCY_SYMBOL_USD;
            case 3:
                return CURRENCY_SYMBOL_USD;
            case 5:
                return CURRENCY_SYMBOL_USD;
            case 0:
                return getExchangeRateSymbolForDefaultLanguage();
            default:
                return CURRENCY_SYMBOL_USD;
        }
    }

    /**
     * 获取国际化语言转USD的汇率
     */
    public static double getExchangeRateForLanguage() {
        // Only language flags 1 and 4 apply a stored rate, both the RMB rate. Flag 0 defers to the
        // device language. Every other value, including 2, 3 and 5, converts at 1, so the dollar
        // amount is shown unchanged.
        int flag = LanguageUtil.getAppLanguage();
        switch (flag) {
            case 1:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            case 4:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            case 0:
                return getExchangeRateForDefaultLanguage();
            default:
                return 1;
        }
    }

    /**
     * 获取国际化语言转USD的汇率
     */
    public static double getExchangeRateByLanguage(int language) {
        // Here 3 maps to the yen rate and 4 to the won rate, the same mapping as
        // getExchangeRateByCurrency, not the one used by getExchangeRateForLanguage.
        switch (language) {
            case 1:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            case 3:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getYenRate();
            case 4:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getWonRate();
            default:
                return 1;
        }
    }

    /**
     * 获取美元转国际化语言币种的金额，保留两位小数
     */
    public static String usdConvertString(String dollar) {
        // The rate comes from the app language, so the result pairs with
        // getExchangeRateCodelForLanguage and getExchangeRateSymbolForAppLanguage. Invalid input
        // gives "0.00".
        String result = "0.00";
        if (TextUtils.isEmpty(dollar)) return result;
        if (!NumberUtil.isDouble(dollar)) return result;
        double amount = Double.parseDouble(dollar);
        double rate = getExchangeRateForLanguage();
        double d = NumberUtil.mul(rate, amount);
        String format = NumberUtil.getPot2f(d + "");
        return NumberUtil.setFormate(format);
    }

    /**
     * 获取美元转国际化语言币种的金额，保留两位小数
     */
    public static double usdConvertDouble(String dollar) {
        // Double version of usdConvertString. The formatted text is parsed back, so trailing zeros
        // are dropped.
        double result = 0.00;
        if (TextUtils.isEmpty(dollar)) return result;
        if (!NumberUtil.isDouble(dollar)) return result;
        double amount = Double.parseDouble(dollar);
        double rate = getExchangeRateForLanguage();
        double d = NumberUtil.mul(rate, amount);
        String format = NumberUtil.getPot2f(d + "");
        return Double.parseDouble(NumberUtil.setFormate(format));
    }


    /**
     * 获取USD转其他币种的金额，保留两位小数
     */
    public static String usdConvertByLanguage(String dollar, int currency) {
        // The int is handed to getExchangeRateByLanguage, so 1, 3 and 4 select the RMB, yen and
        // won rates, and anything else converts at 1.
        String result = "0.00";
        if (TextUtils.isEmpty(dollar)) return result;
        if (!NumberUtil.isDouble(dollar)) return result;
        double amount = Double.valueOf(dollar);
        double rate = getExchangeRateByLanguage(currency);
        double d = NumberUtil.mul(rate, amount);
        String format = NumberUtil.getPot2f(d + "");
        return NumberUtil.setFormate(format);
    }

    /**
     * Called only when the app language flag is 0. It reads the device default language and gives
     * CNY for 1 and 4, and USD otherwise.
     */
    private static String getExchangeRateSymbolForDefaultLanguage() {
        int language = LanguageUtil.getDefaultLanguage();
        switch (language) {
            case 1:
                return CURRENCY_SYMBOL_CNY;
            case 4:
                return CURRENCY_SYMBOL_CNY;
            case 2:
                return CURRENCY_SYMBOL_USD;
            case 3:
                return CURRENCY_SYMBOL_USD;
            case 5:
                return CURRENCY_SYMBOL_USD;
            default:
                return CURRENCY_SYMBOL_USD;
        }
    }

    /**
     * Called only for app language 0, with the same device-language mapping as the symbol lookup
     * above.
     */
    private static String getExchangeRateCodeForDefaultLanguage() {
        int language = LanguageUtil.getDefaultLanguage();
        switch (language) {
            case 1:
                return CURRENCY_CODE_CNY;
            case 4:
                return CURRENCY_CODE_CNY;
            case 2:
                return CURRENCY_CODE_USD;
            case 3:
                return CURRENCY_CODE_USD;
            case 5:
                return CURRENCY_CODE_USD;
            default:
                return CURRENCY_CODE_USD;
        }
    }

    /**
     * Device-language rate: languages 1 and 4 read the RMB rate, and every other language returns
     * 1.
     */
    private static double getExchangeRateForDefaultLanguage() {
        int localLanguage = LanguageUtil.getDefaultLanguage();
        switch (localLanguage) {
            case 1:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            case 4:
                return DaoHelper.getMixedManager().QueryById(Constant.EXCHANGE_RATE_ID, MixedModel.class).getRmbRate();
            default:
                return 1;
        }
    }

    /**
     * Builds the rate row from fixed won and yen values and Constant.CNY_TO_USD. It is stored
     * under Constant.EXCHANGE_RATE_ID, the id every rate lookup in this class reads.
     */
    public static void insertDefaultRate() {
        MixedModel mixedModel = new MixedModel();
        mixedModel.setWonRate(1070.68);//韩元
        mixedModel.setYenRate(107.33);//日元
        mixedModel.setRmbRate(Constant.CNY_TO_USD);//人民币
        mixedModel.setId(Constant.EXCHANGE_RATE_ID);
        DaoHelper.getMixedManager().insertOrReplaceObjec(mixedModel);
    }
}
