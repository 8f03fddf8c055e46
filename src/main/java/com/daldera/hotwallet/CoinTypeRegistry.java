/*
 * Static lookups over the coin list from CoreCoinBase: by id, by symbol, and by URI scheme with a
 * fallback to symbol. Each lookup scans the list in order and returns the first match or null, so
 * a duplicate id or symbol resolves to the earlier entry. The batch methods have no batch data
 * behind them: findByBatch is always null and filterByBatch keeps every coin.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.model.CoinInfoModel;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.model.DeviceLotModel;
import com.talravia.core.base.CoreCoinBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 币种查找：按 id、符号、URI 前缀；币种列表和图标。未知时返回 null。
 */
public class CoinTypeRegistry {

    /** CoinMessageModel.isCoin 的取值：币 */
    public static final int COIN = 1;
    public static final int COIN_TYPE_COIN = COIN;
    /** CoinMessageModel.isCoin 的取值：代币 */
    public static final int TOKEN = 2;
    public static final int TOKEN_FLAG = TOKEN;
    public static final int COIN_TYPE_TOKEN = TOKEN;
    /** CoinMessageModel.support：支持 */
    public static final int SUPPORTED = 1;

    // ---- 按 id ----

    public static CoinType2 fromId(String coinId) {
        // Ids compare exactly and case-sensitively; null returns before the scan starts.
        if (coinId == null) return null;
        for (CoinType2 t : CoreCoinBase.getCoinList()) {
            if (t.getCoinID().equals(coinId)) return t;
        }
        return null;
    }

    public static CoinType2 typeFromId(String coinId) { return fromId(coinId); }

    public static CoinType2 getByCoinId(String coinId) { return fromId(coinId); }

    public static CoinType2 getCoinTypeById(String coinId) { return fromId(coinId); }

    public static CoinType2 getCoinType(String coinId) { return fromId(coinId); }

    public static CoinType2 findCoinType(String coinId) { return fromId(coinId); }

    // ---- 按符号 ----

    public static CoinType2 typeFromSymbol(String symbol) {
        if (symbol == null) return null;
        for (CoinType2 t : CoreCoinBase.getCoinList()) {
            // Symbols compare ignoring case, so "btc" and "BTC" find the same type.
            if (t.getSymbol().equalsIgnoreCase(symbol)) return t;
        }
        return null;
    }

    public static CoinType2 getCoinTypeBySymbol(String symbol) { return typeFromSymbol(symbol); }

    public static CoinType2 findCoinBySymbol(String symbol) { return typeFromSymbol(symbol); }

    // ---- 按 URI 前缀（"bitcoin:..." 的 "bitcoin"，或小写符号） ----

    public static CoinType2 typeFromUriScheme(String scheme) {
        // An empty scheme returns null at once instead of falling through to a symbol match.
        if (scheme == null || scheme.isEmpty()) return null;
        for (CoinType2 t : CoreCoinBase.getCoinList()) {
            if (t.getUriScheme().equalsIgnoreCase(scheme)) return t;
        }
        // When no URI scheme matches, the text is tried as a symbol, so "doge" finds DogecoinChain
        // through its symbol DOGE even though its scheme is "dogecoin".
        return typeFromSymbol(scheme);
    }

    public static CoinType2 getByPrefix(String scheme) { return typeFromUriScheme(scheme); }

    public static CoinType2 findByKey(String scheme) { return typeFromUriScheme(scheme); }

    public static CoinType2 getCoinTypeBySchema(String scheme) { return typeFromUriScheme(scheme); }

    public static CoinType2 getCoinTypeByScheme(String scheme) { return typeFromUriScheme(scheme); }

    // ---- 分类 ----

    /** 比特币类币种（Base58 地址，Electrum 服务器） */
    public static boolean isBtc(CoinType2 type) {
        return type != null && type.isBitcoinFamily();
    }

    /** 可由 xpub 派生地址的币种 */
    public static boolean isHdCoin(CoinType2 type) {
        // Same test as isBtc: every coin with Base58 version codes counts as able to derive
        // addresses from an xpub.
        return isBtc(type);
    }

    // ---- 列表、图标、信息 ----

    /** 每次新建的列表：每个支持的币种一行 */
    public static List<CoinMsgModel> getCoinList() {
        // A new list is built on each call, so callers may add or remove rows without touching the
        // registry.
        List<CoinMsgModel> list = new ArrayList<CoinMsgModel>();
        for (CoinType2 t : CoreCoinBase.getCoinList()) {
            list.add(new CoinMsgModel(t, t.getLogo()));
        }
        return list;
    }

    public static int getCoinIconRes(String symbol) {
        CoinType2 t = typeFromSymbol(symbol);
        // Unknown or null symbols get the AdapterRegistry logo instead of failing.
        return t != null ? t.getLogo() : AdapterRegistry.getInstance().getLogo();
    }

    public static CoinInfoModel getCoinInfo(CoinType2 type) {
        if (type == null) return null;
        // A null type returns null; only the type, name and cnName are filled in.
        return new CoinInfoModel(type, type.getName(), "", type.getCnName(), "", "", "", "", "", "", "", "");
    }

    /** 冷钱包设备批次（无批次资料时为 null） */
    public static DeviceLotModel findByBatch(int batch) {
        return null;
    }

    public static DeviceLotModel getBatchType(int batch) { return findByBatch(batch); }

    /** 该批次设备支持的币：没有批次资料时全部保留 */
    public static List<CoinMessageModel> filterByBatch(List<CoinMessageModel> coins, int batch) {
        // Returns a copy of the input whatever the batch, so the caller's list is never shared; a
        // null list throws NullPointerException from the ArrayList constructor.
        return new ArrayList<CoinMessageModel>(coins);
    }
}
