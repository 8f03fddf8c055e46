package com.talravia.core.base;

public class DalderaCoinID {


    /**
     * Declaration order differs from code order, as ID_BCD "002" follows ID_DASH "003". Compare
     * with equals, since an ID read at runtime is a separate String object.
     */
    public final static String ID_BTC = "000";  // Bitcoin Blockchain
    public final static String ID_LTC = "001";  // Litecoin Blockchain
    public final static String ID_DASH = "003";  // DASH Blockchain
    public final static String ID_BCD = "002";  // BCD Blockchain
    public final static String ID_BTG = "004";  // BTG Blockchain
    public final static String ID_DOGE = "006";  // DOGE Blockchain
    public final static String ID_ETH = "009";  // ETH Blockchain
    public final static String ID_ETC = "010";  // ETC Blockchain
    public final static String ID_BCH = "011";  // BCH Blockchain
    public final static String ID_RIPPLE = "014";  // Ripple Blockchain
    public final static String ID_NEM = "015";  // NEM
    public final static String ID_ZCASH="013";
    public final static String ID_USDT = "016";  // USDT
    public final static String ID_SBTC = "017";  // SBTC
    public final static String ID_BCX="018";
    public final static String ID_QTUM="020";

}
