/*
 * Base for per-coin singletons that double as network parameters: a subclass constructor passes
 * id, names and URI scheme up, then calls headers and sets decimals, fee, message header and logo.
 * Every identity check goes through matches, which compares coin ids, and address text goes
 * through WalletAddress.parse. readResolve maps a deserialized copy back to the registered
 * singleton.
 */
package com.daldera.hotwallet;

import java.io.ObjectStreamException;

/**
 * 币种类型：每个币种一个单例，同时是它的网络参数（地址/P2SH/WIF 版本）。
 * 以币种 id（DalderaCoinID）判断相等。
 */
public abstract class CoinType2 extends NetworkParams {

    protected String symbol;
    protected String name;
    protected String cnName;
    protected int decimals = 8;
    protected int logo;
    protected String uriScheme;
    protected String signedMessageHeader;
    /** 两字节版本号的高字节（Zcash），没有时为 -1 */
    protected int addressPrefix = -1;
    /** 手续费（最小单位） */
    protected long feeValue;

    /**
     * The id fills the inherited field that matches, getCoinID and readResolve all read; it must
     * not be null, since matches calls id.equals on it.
     */
    protected CoinType2(String coinId, String symbol, String name, String cnName, String uriScheme) {
        this.id = coinId;
        this.symbol = symbol;
        this.name = name;
        this.cnName = cnName;
        this.uriScheme = uriScheme;
    }

    /** 设置地址、P2SH、WIF 版本 */
    protected void headers(int address, int p2sh, int wif, int... moreAcceptable) {
        // Builds acceptableAddressCodes as address, p2sh, then any extras in order, so DashChain's
        // headers(76, 16, 204) gives [76, 16]; a non-null array is what makes isBitcoinFamily
        // true.
        addressHeader = address;
        p2shHeader = p2sh;
        dumpedPrivateKeyHeader = wif;
        acceptableAddressCodes = new int[2 + moreAcceptable.length];
        acceptableAddressCodes[0] = address;
        acceptableAddressCodes[1] = p2sh;
        System.arraycopy(moreAcceptable, 0, acceptableAddressCodes, 2, moreAcceptable.length);
    }

    public String getSymbol() { return symbol; }

    public String getName() { return name; }

    public String getCnName() { return cnName; }

    public String getCoinID() { return id; }

    public int getDecimals() { return decimals; }

    public int getLogo() { return logo; }

    /** 单位显示（币种符号） */
    public String getUnit() { return symbol; }

    public String getUriScheme() { return uriScheme; }

    public String getSignedMessageHeader() { return signedMessageHeader; }

    public int getAddressPrefix() { return addressPrefix; }

    /** 是否为以 Base58 版本号区分地址的比特币类币种 */
    public boolean isBitcoinFamily() { return acceptableAddressCodes != null; }

    /**
     * Linear scan of the codes set by headers; a type without them accepts no version, and with
     * Dash's array acceptsVersion(16) is true while acceptsVersion(204) is false.
     */
    public boolean acceptsVersion(int version) {
        if (acceptableAddressCodes == null) return false;
        for (int v : acceptableAddressCodes) if (v == version) return true;
        return false;
    }

    /**
     * Wraps the flat feeValue in smallest units for this coin; getFeeValue and getFeeRate return
     * the same amount, not a per-size rate. With 8 decimals and feeValue 100000, toCoins gives
     * 0.00100000.
     */
    public CoinValueConverter getFee() { return CoinValueConverter.convert(this, feeValue); }

    public CoinValueConverter getFeeValue() { return getFee(); }

    public CoinValueConverter getFeeRate() { return getFee(); }

    public void setFeeValue(long value) { this.feeValue = value; }

    public NetworkParams getNetworkParameters() { return this; }

    // ---- 是否同一币种（按 id） ----

    public boolean matches(CoinType2 other) { return other != null && id.equals(other.getCoinID()); }

    public boolean matches(Coin coin) { return coin != null && matches(coin.getCoinType()); }

    /**
     * These aliases all delegate to matches, so they share its null handling and id comparison.
     */
    public boolean isSameAs(CoinType2 other) { return matches(other); }

    public boolean isSameCoin(CoinType2 other) { return matches(other); }

    public boolean isSameCoinType(CoinType2 other) { return matches(other); }

    public boolean isSameType(CoinType2 other) { return matches(other); }

    public boolean isType(CoinType2 other) { return matches(other); }

    public boolean equalsType(CoinType2 other) { return matches(other); }

    public boolean supports(CoinType2 other) { return matches(other); }

    /** “全部币种”接受每个币种 */
    public boolean accepts(CoinType2 other) { return other instanceof AdapterRegistry || matches(other); }

    // ---- 地址解析 ----

    /** 解析本币种的地址文本，格式不对时抛出 WalletException */
    public CoinAddress parseAddress(String address) throws WalletException {
        // Parsing is done by WalletAddress.parse with this type passed in; newAddress,
        // createAddress and toAddress are aliases of this method.
        return WalletAddress.parse(this, address);
    }

    public CoinAddress newAddress(String address) throws WalletException { return parseAddress(address); }

    public CoinAddress createAddress(String address) throws WalletException { return parseAddress(address); }

    public CoinAddress toAddress(String address) throws WalletException { return parseAddress(address); }

    /** 反序列化后仍为单例 */
    protected Object readResolve() throws ObjectStreamException {
        // Looks the id up in the registry; when the coin is no longer listed, the deserialized
        // object itself is kept.
        CoinType2 t = CoinTypeRegistry.fromId(id);
        return t != null ? t : this;
    }

    @Override
    public String toString() { return symbol; }

    /** 只有文本的地址（XRP、XEM） */
    protected static final class TextAddress implements CoinAddress {
        /**
         * Keeps only the coin type and the raw text, and toString returns that text unchanged.
         */
        private final CoinType2 type;
        private final String text;

        TextAddress(CoinType2 type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public CoinType2 getType() { return type; }

        @Override
        public String toString() { return text; }
    }
}
