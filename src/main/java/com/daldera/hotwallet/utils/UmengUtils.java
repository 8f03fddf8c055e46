/*
 * Holds the string event IDs reported to Umeng analytics and one static helper that sends them.
 * Callers pass one of these constants, or any other string, to addEvent, which reports it against
 * the application context taken from BaseApplicationLike. Nothing is stored, counted or validated
 * locally; each call is passed straight to the analytics SDK.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.base.BaseApplicationLike;
import com.umeng.analytics.MobclickAgent;

/**
 * All members are static. Each constant's string value is the exact event ID that gets reported,
 * so changing a value makes later reports arrive under a different event ID than earlier ones.
 */
public class UmengUtils {
    /**
     * Callers should rely on the string value rather than the constant name, because the two do
     * not always match; for example NEWS_ACTIVITY sends "news" and SETTING sends "setting".
     */
    public static final String ONLINE_ACTIVITY = "online_activity";
    public static final String HELP_ACTIVITY = "help_activity";
    public static final String ABOUT_ACTIVITY = "about_activity";
    public static final String WALLET_SCAN = "wallet_scan";
    public static final String WALLET_ACCOUNT = "wallet_account";

    //钱包地址
    public static final String WALLET_ADDRESS_ADD = "wallet_address_add";//添加地址
    public static final String WALLET_ADDRESS_LIST = "wallet_address_list";//钱包地址列表

    public static final String WALLET_MASK = "wallet_mask,";//助记词
    public static final String WALLET_MASK_HELP = "wallet_mask_help";//助记词帮助
    public static final String WALLET_MASK_SCAN = "wallet_mask_scan";//助记词扫码
    public static final String WALLET_MASK_MONITORING = "wallet_mask_monitoring";//助记词监控

    /**
     * Transfer-related IDs follow; the advanced variant is a separate event, so its counts are not
     * added to the plain transfer event.
     */
    public static final String WALLET_TRANSFER = "wallet_transfer";//交易
    public static final String WALLET_TRANSFER_ADVANCED = "wallet_transfer_advanced";//交易高级

    public static final String SCAN_QR = "scan_qr";//扫码
    public static final String CONTACT_ADDRESS = "contact_address";//联系地址
    public static final String ADDRESS_BOOK = "address_book";//地址薄

    public static final String WALLET_ACCOUNT_ACTIVITY = "wallet_account_activity";//钱包账户详情
    public static final String CREATE_QRCODE_ACTIVITY = "create_qrcode_activity";//生成二维码
    public static final String INFORMATION_ACTIVITY = "information_activity";//Information信息系统公告
    public static final String ERC20_ACTIVITY = "erc20_activity";//ERC20
    public static final String WALLET_ACCOUNT_COIN = "wallet_account_coin";//币详情
    public static final String EOS_MAP_ACTIVITY = "eos_map_activity";//EOS页面
    public static final String WALLET_ACTIVITY = "wallet_activity";//钱包页面
    public static final String NEWS_ACTIVITY = "news";//新闻页面
    public static final String QUATION_ACTIVITY = "quation_activity";//币种line详情行情
    public static final String MARKET_ACTIVITY = "market_activity";//行情页面
    public static final String MORE_ACTIVITY = "more_activity";//更多页面
    public static final String SETTING = "setting";//更多设置页面
    public static final String LANGUAGE_ACTIVITY = "language_activity";//语言详情页
    public static final String PROCLAMATION_ACTIVITY = "proclamation_activity";//公告页面
    public static final String PROCLAMATION_DETAIL = "proclamation_detail";//公告详情
    public static final String INFORMATION_DETAIL = "information_detail";//系统公告详情
    public static final String LOGIN_ACTIVITY = "login_activity";//登录页面
    public static final String TXRECORD_DETAIL = "txrecord_detail";//钱包交易record详情
    public static final String TXRECORD_ACTIVITY = "txrecord_activity";//钱包交易record
    public static final String FEEDBACK_ACTIVITY = "feedback_activity";//反馈页面
    public static final String MARKET_OPTIONAL = "market_optional";//行情自选用
    public static final String MARKET_OPTIONAL_ADD = "market_optional_add";//添加行情
    public static final String BALANCE_ACTIVITY = "balance_activity";//余额
    public static final String FILTER_BALANCE = "filter_balance";//过滤余额为零币种
    public static final String TX_RECORD = "tx_record";//交易记录
    public static final String COIN_RECEIVE = "coin_receive";//接收
    public static final String DEFAULT_CURRENCY = "default_currency";//默认计价货币
    public static final String KLINE_ACTIVITY = "kline_activity";//币详情K线行情
    public static final String VOICE_BROADCAST = "voice_broadcast";//语音播报
    public static final String FILTERING_SMALL = "filtering_small";//过滤小额币
    public static final String ADVANCED_SETTING = "advanced_setting";//高级设置
    public static final String BACKUP_ACTIVITY = "backup_activity";//备份
    public static final String PROTOCOL_ACTIVITY = "protocol_activity";//协议
    public static final String QECODE_CAPACITY_ACTIVITY = "qecode_capacity_activity";//二维码容量详情
    public static final String PAY_DALDERA = "pay_daldera";//快速通道
    public static final String FEE_NOW_ACTIVITY = "fee_now_activity";//手续费
    public static final String VERSION_UPDATES_ACTIVITY = "version_updates_activity";//版本更新
    public static final String BROADTX_ACTIVITY = "broadtx_activity";//广播交易
    public static final String SUPPORT_COIN = "support_coin";///支持币种
    public static final String REGISTER_ACTIVITY = "register_activity";//注册页面
    /**
     * Button-click events share one flat namespace with page events, and addEvent does not tell
     * them apart, so every value must stay unique across both kinds.
     */
    public static final String BROADTX_BTN = "broadtx_btn";//广播交易
    public static final String REGISTER_BTN = "register_btn";//注册按钮
    public static final String BCH_TRANSITION_ACTIVITY = "bch_transition_activity";//BCH转换
    public static final String SEND_TX_BTN="send_tx_btn";//发送交易
    public static final String SEND_TX_DETAIL="send_tx_detail";//发送交易详情

    //广播交易
    public static final String BROAD_BTC_NUM = "broad_btc_num";
    public static final String BROAD_TX_AMOUNT = "broad_tx_amount";

    /**
     * Fires one event through MobclickAgent.onEvent with no extra attributes. The context is
     * fetched from BaseApplicationLike.getAppContext() at call time, so the result of an early
     * call depends on what that method returns at that moment.
     */
    public static void addEvent(String eventID) {
        MobclickAgent.onEvent(BaseApplicationLike.getAppContext(), eventID);
    }
}
