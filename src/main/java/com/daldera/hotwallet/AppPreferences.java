/*
 * Wraps one private SharedPreferences file: getters return a default when a key is absent, and
 * setters write with apply(), so the new value is visible in memory at once while the disk write
 * happens in the background. Many methods are aliases reading or writing the same key, so changing
 * a key or default in the base method changes every alias with it.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用设置，保存在 SharedPreferences（同一设置在几个名字下可读） */
public class AppPreferences {
    private static final String FILE = "hotwallet_settings";
    private static final String KEY_QR_LENGTH = "zxing_length";
    private static final String KEY_SPEECH = "speech_enabled";
    private static final String KEY_ETH_FLIP = "eth_token_flip";
    /**
     * Joined with a coin symbol, one value per symbol: "filter_balance_" + "BTC" gives the key
     * "filter_balance_BTC".
     */
    private static final String KEY_FILTER = "filter_balance_";
    private static final String KEY_LAST_ADDRESS = "last_address";

    /** 二维码每页默认的最大长度 */
    public static final int DEFAULT_QR_LENGTH = 500;

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    // ---- 二维码每页长度 ----
    public int getZxingLength() { return prefs.getInt(KEY_QR_LENGTH, DEFAULT_QR_LENGTH); }

    /**
     * Alias of getZxingLength, same key and the same default of 500.
     */
    public int getQrCapacity() { return getZxingLength(); }

    public int getQrMaxLength() { return getZxingLength(); }

    public void setZxingLength(int length) { prefs.edit().putInt(KEY_QR_LENGTH, length).apply(); }

    // ---- 语音播报 ----
    public boolean isSpeechEnabled() { return prefs.getBoolean(KEY_SPEECH, true); }

    public boolean isSpeechOn() { return isSpeechEnabled(); }

    public void setSpeechEnabled(boolean on) { prefs.edit().putBoolean(KEY_SPEECH, on).apply(); }

    // ---- 以太坊代币与 ETH 类型之间切换的标记 ----
    public boolean isEthTokenFlip() { return prefs.getBoolean(KEY_ETH_FLIP, false); }

    public void setEthTokenFlip(boolean on) { prefs.edit().putBoolean(KEY_ETH_FLIP, on).apply(); }

    // ---- 每个币种的余额过滤值（未设置时为 null） ----
    public String getFilterBalance(String symbol) { return prefs.getString(KEY_FILTER + symbol, null); }

    /**
     * Aliases of getFilterBalance; both return null for a symbol with no saved value.
     */
    public String getBalance(String symbol) { return getFilterBalance(symbol); }

    public String getFilterValue(String symbol) { return getFilterBalance(symbol); }

    public void saveFilterBalance(String symbol, String value) {
        prefs.edit().putString(KEY_FILTER + symbol, value).apply();
    }

    // ---- 最近使用的地址 ----
    public void saveAddress(String address) { prefs.edit().putString(KEY_LAST_ADDRESS, address).apply(); }

    public void setLastAddress(String address) { saveAddress(address); }

    // ---- 只读开关（应用里没有设置界面，取默认值） ----
    /** 显示并使用推荐手续费 */
    public boolean isFeeEnabled() { return prefs.getBoolean("fee_enabled", true); }

    public boolean useRecommendedFee() { return isFeeEnabled(); }

    /** 显示 gas 设置 */
    public boolean isGasConfigEnabled() { return prefs.getBoolean("gas_config_enabled", true); }

    public boolean isGasInfoEnabled() { return isGasConfigEnabled(); }

    /**
     * This class writes none of these keys, so unless something else writes them the literal
     * defaults here are what callers get.
     */
    public boolean isDoubleSpendAllowed() { return prefs.getBoolean("double_spend_allowed", false); }

    /** 以太坊地址只查 ETH 余额（不查代币） */
    public boolean isEthOnly() { return prefs.getBoolean("eth_only", false); }

    public boolean isEthBalancePreferred() { return isEthOnly(); }

    public boolean isKeepUtxo() { return prefs.getBoolean("keep_utxo", false); }
}
