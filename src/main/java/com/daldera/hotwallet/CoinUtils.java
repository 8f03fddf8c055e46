/*
 * Static facade that forwards every lookup, list, icon and classification call to
 * CoinTypeRegistry, so both classes give the same answers; its only logic of its own is the
 * decimals fallback and a batch lookup that always returns null.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.model.DeviceLotModel;

import java.util.List;

/** 币种工具：与 CoinTypeRegistry 同一套查找和取值 */
public class CoinUtils {

    public static final int COIN = CoinTypeRegistry.COIN;
    public static final int TYPE_COIN = CoinTypeRegistry.COIN;
    public static final int TYPE_TOKEN = CoinTypeRegistry.TOKEN;
    public static final int TOKEN_FLAG = CoinTypeRegistry.TOKEN;
    public static final int tokenFlag = CoinTypeRegistry.TOKEN;
    /**
     * IS_COIN_TOKEN and IS_COIN_SPECIAL share the token value 2 with TYPE_TOKEN and the flags
     * above, so they cannot be told apart by value.
     */
    public static final int IS_COIN_TOKEN = CoinTypeRegistry.TOKEN;
    /** 代币（以太坊地址，不按 coinID 找币种） */
    public static final int IS_COIN_SPECIAL = CoinTypeRegistry.TOKEN;
    public static final int SUPPORTED = CoinTypeRegistry.SUPPORTED;

    public static CoinType2 getCoinType(String coinId) { return CoinTypeRegistry.fromId(coinId); }

    public static CoinType2 getCoinTypeById(String coinId) { return CoinTypeRegistry.fromId(coinId); }

    public static CoinType2 coinTypeById(String coinId) { return CoinTypeRegistry.fromId(coinId); }

    public static CoinType2 getCoinTypeBySymbol(String symbol) { return CoinTypeRegistry.typeFromSymbol(symbol); }

    /** 设备批次对应的币种（无批次资料时为 null） */
    public static CoinType2 getCoinTypeByBatch(int batch) { return null; }

    public static DeviceLotModel getWalletOfBatch(int batch) { return CoinTypeRegistry.findByBatch(batch); }

    public static List<CoinMsgModel> getCoinList() { return CoinTypeRegistry.getCoinList(); }

    public static int getCoinIcon(String symbol) { return CoinTypeRegistry.getCoinIconRes(symbol); }

    public static int getCoinIconRes(String symbol) { return CoinTypeRegistry.getCoinIconRes(symbol); }

    /** 最小单位的小数位数，未知符号按 8 位 */
    public static int getDecimals(String symbol) {
        CoinType2 t = CoinTypeRegistry.typeFromSymbol(symbol);
        // Unknown or null symbols fall back to 8 decimals, the same default CoinType2 starts with.
        return t != null ? t.getDecimals() : 8;
    }

    /**
     * isBitcoinLike, isHdCoin and isServerCoin all reduce to the same isBtc test.
     */
    public static boolean isBitcoinLike(CoinType2 type) { return CoinTypeRegistry.isBtc(type); }

    public static boolean isHdCoin(CoinType2 type) { return CoinTypeRegistry.isHdCoin(type); }

    /** 由 Electrum 服务器查询的币种 */
    public static boolean isServerCoin(CoinType2 type) { return CoinTypeRegistry.isBtc(type); }
}
