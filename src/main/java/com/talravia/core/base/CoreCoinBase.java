/*
 * Builds the list of coin types the core layer works with, and holds two public static settings: a
 * fee value and a flag for fork coins. getCoinList assembles its list from each coin class's
 * getInstance() on every call.
 */
package com.talravia.core.base;

import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.BitcoinGoldChain;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.DashChain;
import com.daldera.hotwallet.DogecoinChain;
import com.daldera.hotwallet.LitecoinChain;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.QtumChain;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.SbtcChain;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.ZcashChain;

import java.util.ArrayList;
import java.util.List;

public class CoreCoinBase {

    /**
     * Public, static and not final, so any code can reassign it at runtime and every later reader
     * sees the new value.
     */
    public  static  long  BTC_FEE_VALUE =200000;

    //是否打开分叉币功能
    public static boolean IF_BTC_FORK=false;
    /**
     * Each call returns a new ArrayList of 15 entries in this fixed order. Callers can add, remove
     * or reorder entries without affecting the list from any other call.
     */
    public static List<CoinType2> getCoinList(){
        List<CoinType2> coinTypeList = new ArrayList<CoinType2>();
        coinTypeList.add(BitcoinChain.getInstance());
        coinTypeList.add(LitecoinChain.getInstance());
        coinTypeList.add(DashChain.getInstance());
        coinTypeList.add(DogecoinChain.getInstance());
        coinTypeList.add(CoinRegistry.getInstance());
      coinTypeList.add(TokenCoinType.getInstance());
        coinTypeList.add(ZcashChain.getInstance());//zcash
        coinTypeList.add(RippleCoin.getInstance());//ripple
        coinTypeList.add(NemCoin.getInstance());
        coinTypeList.add(BitcoinCashCoinType.getInstance());
        coinTypeList.add(BitcoinGoldChain.getInstance());
        coinTypeList.add(SpecialCoinType.getInstance());
        coinTypeList.add(BcxChain.getInstance());
        coinTypeList.add(SbtcChain.getInstance()); //支持sbtc
        coinTypeList.add(QtumChain.getInstance());
        return coinTypeList;
    }


}
