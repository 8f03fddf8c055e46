/*
 * Holds one market quote row: the exchange name, the last, high, low, open and close prices,
 * volume and degree, all as strings, plus coin name and type, a market ID, a market type, a
 * creation time and a favourites order. It is a plain Serializable bean with no arithmetic, so the
 * prices stay in the text form they were given. CoinMessageModel uses it two ways: it loads one
 * instance through the market DAO using its own marketId, and it queries lists by coin symbol.
 * setMarketEntity copies getMarketID back into the coin's marketId.
 */
package com.daldera.hotwallet.greendao;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;

/**
 * 监控市场
 */
public class MarketEntity implements Serializable {
	/**
	 * Fixed serialization version number, distinct from the other models in this package.
	 */
	private static final long serialVersionUID = 5L;
	private Long id;               //主键id
	/**
	 * Field names keep their underscore form, and the getters and setters follow them, such as
	 * getExchange_name.
	 */
	private String exchange_name;  //交易名
	/**
	 * The price and volume fields are kept as strings, so any comparison or calculation has to
	 * parse them first.
	 */
	private String last;
	private String hight;

	private String low;
	private String vol;	
	private String degree;
	private String coin_name;    //币名
	private int marketType;
	private String coin_type;
	/**
	 * This value becomes CoinMessageModel.marketId when the entity is passed to setMarketEntity.
	 */
	private String marketID;
	private String open;
	private String close;
	/**
	 * Stored as a long exactly as given; this class does no conversion.
	 */
	private long createTime;    //创建时间
	/**
	 * An ordering value stored as a long; this class does no sorting.
	 */
	private long favOrder;
	/**
	 * Not taken by the fifteen-argument constructor, so it stays null until setmCointype is
	 * called.
	 */
	private CoinType2 mCointype;

	public MarketEntity() {
	}

	/**
	 * Fills every field except mCointype, in declaration order. Many of the arguments are adjacent
	 * Strings, so their order matters.
	 */
	public MarketEntity(Long id, String exchange_name, String last,
			String hight, String low, String vol, String degree,
			String coin_name, int marketType, String coin_type,
			String marketID, String open, String close, long createTime,
			long favOrder) {
		this.id = id;
		this.exchange_name = exchange_name;
		this.last = last;
		this.hight = hight;
		this.low = low;
		this.vol = vol;
		this.degree = degree;
		this.coin_name = coin_name;
		this.marketType = marketType;
		this.coin_type = coin_type;
		this.marketID = marketID;
		this.open = open;
		this.close = close;
		this.createTime = createTime;
		this.favOrder = favOrder;
	}

	public String getClose() {
		return this.close;
	}

	public String getCoin_name() {
		return this.coin_name;
	}

	public String getCoin_type() {
		return this.coin_type;
	}

	public long getCreateTime() {
		return this.createTime;
	}

	public String getDegree() {
		return this.degree;
	}

	public String getExchange_name() {
		return this.exchange_name;
	}

	public long getFavOrder() {
		return this.favOrder;
	}

	public String getHight() {
		return this.hight;
	}

	public Long getId() {
		return this.id;
	}

	public String getLast() {
		return this.last;
	}

	public String getLow() {
		return this.low;
	}

	public String getMarketID() {
		return this.marketID;
	}

	public int getMarketType() {
		return this.marketType;
	}

	public String getOpen() {
		return this.open;
	}

	public String getVol() {
		return this.vol;
	}

	public CoinType2 getmCointype() {
		return mCointype;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public void setCoin_name(String coin_name) {
		this.coin_name = coin_name;
	}

	public void setCoin_type(String coin_type) {
		this.coin_type = coin_type;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setExchange_name(String exchange_name) {
		this.exchange_name = exchange_name;
	}

	public void setFavOrder(long favOrder) {
		this.favOrder = favOrder;
	}

	public void setHight(String hight) {
		this.hight = hight;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	public void setmCointype(CoinType2 mCointype) {
		this.mCointype = mCointype;
	}

}
