/*
 * Holds app-wide constants together with public static values that other code overwrites while the
 * app runs. A static initializer runs once when the class loads and fills two read-only tables.
 * The first pairs each Electrum-served coin with two server addresses, whose host names are built
 * from the coin's lower-cased symbol. The second maps each coin from CoreCoinBase.getCoinList(),
 * plus one extra coin type, to its logo resource. The fee, gas, language and page-hand-off fields
 * are plain mutable statics, so they hold whatever was written last.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.model.DetailBalanceInfo;
import com.talravia.core.base.CoreCoinBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 全局常量和运行中共享的值 */
public class Constant {

    /** 冷钱包二维码的前缀（"daldera:payload"） */
    public static final String DALDERA_TAG = "daldera:";

    /** Electrum 服务器主机名后缀，主机名是 "<币种符号小写>-electrum<序号>" 加上它 */
    private static final String ELECTRUM_DOMAIN = ".wallet-nodes.example";

    /** 每个 Electrum 币种的两个数据源（广播失败时换第二个）：明文 TCP，BTC 两个端口，其余每个币种一个端口 */
    public static final List<CoinServerPair> DEFAULT_COINS_SERVERS;

    /** 币种图标 */
    public static final Map<CoinType2, Integer> COINS_ICONS;

    static {
        List<CoinServerPair> servers = new ArrayList<CoinServerPair>();
        // BTC is the only coin whose two hosts listen on different ports, 50001 and 50002, so it
        // is built by hand. Every other coin goes through pair(), which puts both hosts on one
        // port.
        servers.add(new CoinServerPair(BitcoinChain.get(),
                electrum(BitcoinChain.get(), 1, 50001), electrum(BitcoinChain.get(), 2, 50002)));
        // Ports rise by one per coin from 50003. BroadcastTest queries port 50003 for Litecoin
        // data, so reordering these lines changes which coin the tests reach.
        servers.add(pair(LitecoinChain.getInstance(), 50003));
        servers.add(pair(DashChain.getInstance(), 50004));
        servers.add(pair(DogecoinChain.getInstance(), 50005));
        servers.add(pair(ZcashChain.getInstance(), 50006));
        servers.add(pair(BitcoinCashCoinType.getInstance(), 50007));
        servers.add(pair(BitcoinGoldChain.getInstance(), 50008));
        servers.add(pair(SpecialCoinType.getInstance(), 50009));
        servers.add(pair(BcxChain.getInstance(), 50010));
        servers.add(pair(SbtcChain.getInstance(), 50011));
        servers.add(pair(QtumChain.getInstance(), 50012));
        servers.add(pair(CoinRegistry.get(), 50013));
        servers.add(pair(TokenCoinType.get(), 50014));
        // Only the outer list is read-only. BroadcastTest swaps an address inside the Litecoin
        // pair's server list and restores it in a finally block.
        DEFAULT_COINS_SERVERS = Collections.unmodifiableList(servers);

        Map<CoinType2, Integer> icons = new HashMap<CoinType2, Integer>();
        // Keys are the coin type objects themselves, so lookups depend on CoinType2's equals and
        // hashCode.
        for (CoinType2 t : CoreCoinBase.getCoinList()) {
            icons.put(t, t.getLogo());
        }
        // This coin type is added after the loop, so it has an icon even if getCoinList() leaves
        // it out. If the list does include it, this put replaces the entry the loop made.
        icons.put(AdapterRegistry.getInstance(), AdapterRegistry.getInstance().getLogo());
        COINS_ICONS = Collections.unmodifiableMap(icons);
    }

    /**
     * For a coin whose symbol is XYZ, with n = 2 and port 50010, the result is "xyz-electrum2"
     * followed by ELECTRUM_DOMAIN, on port 50010.
     */
    private static ServerAddress electrum(CoinType2 type, int n, int port) {
        return new ServerAddress(type.getSymbol().toLowerCase() + "-electrum" + n + ELECTRUM_DOMAIN, port);
    }

    /**
     * Both sources share one port and are numbered 1 and 2. Their order in the pair is the order
     * in which they are tried.
     */
    private static CoinServerPair pair(CoinType2 type, int port) {
        return new CoinServerPair(type, electrum(type, 1, port), electrum(type, 2, port));
    }

    // ---- 手续费（运行中由服务器更新） ----
    /** BTC 每 KB 手续费（BTC） */
    public static double BTC_FEE_PERKB = 0.002;
    /** 手续费占比：高于它提示过高 */
    public static double BTC_FEE_HIGHVALUE = 3;
    /** 手续费占比：低于它提示过低 */
    public static double BTC_FEE_LOWVALUE = 0.5;
    /** 手续费占比：不高于它不允许 */
    public static double BTC_FEE_FORBIDVALUE = 0.1;
    /** ETH gas price（Gwei） */
    public static double ETH_GEWI = 25;
    /**
     * Unlike ETH_GEWI, the ETC gas price is final. ETC_GAS_PRICE below is the same 20 Gwei written
     * in wei: 20 × 10^9 = 20000000000.
     */
    public static final double ETC_GEWI = 20;
    /** gas 值（十进制文本，wei） */
    public static String ETH_GAS_PRICE = "25000000000";
    /**
     * ETH_GAS_PRICE above is 25 Gwei in wei (25 × 10^9), the same as ETH_GEWI's starting value.
     * The two are separate fields, so changing one leaves the other as it was. 21000 is the gas a
     * plain Ether transfer uses; token transfers get the larger limit below.
     */
    public static final String ETH_GAS_LIMIT = "21000";
    public static final String ETH_GAS_USED = "21000";
    public static final String ETH_TOKNE_GAS_LIMIT = "60000";
    public static final String ETC_GAS_PRICE = "20000000000";
    public static final String ETC_GAS_LIMIT = "21000";
    public static final String ETC_GAS_USED = "21000";
    public static final double XEM_HIGH_FEE = 0.15;
    public static final double XEM_LOW_FEE = 0.05;
    /**
     * 0.000012 XRP times RIPPLE_UNIT is 12 drops, the fee BroadcastTest signs into its Payment.
     */
    public static final double XRP_RECOMMEDN_FEE = 0.000012;
    /** 1 XRP = 1000000 drops */
    public static final String RIPPLE_UNIT = "1000000";

    // ---- 汇率 ----
    public static final long EXCHANGE_RATE_ID = 1L;
    public static final double CNY_TO_USD = 6.9;

    // ---- 地址列表状态 ----
    public static final int ADDRESS_STATUS_CHANGE = 1;
    public static final int ADDRESS_STATUS_NOCHANGE = 0;

    // ---- 偏好设置的键 ----
    public static final String BTC_FEE_KEYSTR = "btc_fee_perkb";
    /**
     * Values are stored and read under these exact names, so renaming a key loses what was saved
     * under the old one. AppStartTest reads BTC_FEE_KEYSTR and ETH_GAS_KEYSTR to check the fees
     * the splash screen stored.
     */
    public static final String ETH_GAS_KEYSTR = "eth_gas_gwei";
    public static final String ACCOUNT_FINGERPRINT_LOCK_KEY = "account_fingerprint_lock";
    public static final String ACCOUNT_GESTURES_LOCK_KEY = "account_gestures_lock";
    public static final String GESTURES_LOCK_ANSWER_KEY = "gestures_lock_answer";
    public static final String APP_BACKGROUND_TIME_KEY = "app_background_time";
    public static final String APP_FRONT_TIME_KEY = "app_front_time";
    public static final String FINGERPRINT_VERIFY_EOORO_NUM_KEY = "fingerprint_verify_error_time";
    public static final String COMPONENT_FENG_SHEN = "component_feng_shen";
    public static final String IMPORT_ADDRESS_SUCCESS = "import_address_success";
    public static final String IS_FIRST_INSTALL = "is_first_install";
    /** 回到前台时超过这个时长（毫秒）就要解锁 */
    public static final long START_ACCOUNT_LOCK_MAX_TIME = 60 * 1000L;
    /** 当前语言（LanguageActivity 的选项序号） */
    public static int LOCAL_LANGUAGE = 0;

    // ---- 统计 ----
    public static final String USER_STATICTIS_QUERY = "query";
    public static final String USER_STATICTIS_TRANSFER = "transfer";
    /**
     * These strings tag user-statistics rows. BroadcastTest looks up rows by USER_STATICTIS_BROAD
     * after a NEM broadcast.
     */
    public static final String USER_STATICTIS_BROAD = "broadcast";
    public static final String USER_STATICTIS_TOKENID = "token";
    public static final String USER_SYSTEM_TYPE = "android";

    // ---- 广播的交易来源 ----
    public static final int BTOAD_TX_HOT = 0;
    public static final int BTOAD_TX_COLD = 1;

    // ---- SDK（语音合成、Bugly）的应用标识：没有真实的值 ----
    public static final String APP_ID = "";
    public static final String APP_KEY = "";
    public static final String APP_SECRET = "";
    public static final String BUGLY_APPID = "";

    // ---- 页面之间传递的临时数据 ----
    public static String FilterStr;
    /**
     * These fields carry data from one screen to the next. They outlive any single screen and stay
     * null until some screen sets them, so readers have to handle null.
     */
    public static String responseData;
    public static DetailBalanceInfo balancedetail;
}
