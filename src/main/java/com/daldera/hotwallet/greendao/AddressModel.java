/*
 * Holds one blockchain address for a coin, with its coin ID, address text, numeric value, status,
 * remark, sub-address number, selection and push flags, owning wallet ID and a coin type object.
 * It is a plain Serializable bean with no logic, so every getter returns its field as stored and
 * every setter overwrites it. CoinMessageModel adds up the value of each address in its list to
 * get its total.
 */
package com.daldera.hotwallet.greendao;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;

/**
 * 区块链各大币种的地址
 */
public class AddressModel implements Serializable {
	/**
	 * Fixed serialization version number; each model in this package uses a different constant.
	 */
	private static final long serialVersionUID = 1L;
	private Long addressId;//id唯一标志
	private String coinID;//BTC,ETH,QTUM
	private String address;
	/**
	 * A double, so the total that CoinMessageModel.getTotalValue adds up from these values carries
	 * ordinary floating-point rounding.
	 */
	private double value;
	private String status;
	private String remark;//注释
	private int number;//子地址的序号
	private int checkState;//是否被选中
    private int pushState;
	private String walletID;// 冷钱包的唯一标识码
	/**
	 * The ten-argument constructor does not set this, so it stays null until setmCoinType is
	 * called.
	 */
	private CoinType2 mCoinType;
    /**
     * The constructor does not take this either, so it starts at 0 until setStatusChange changes
     * it.
     */
    private int statusChange;//list界面状态的改变


	public AddressModel() {
	}

	/**
	 * The arguments follow the field declaration order. Only the ten persisted-looking fields are
	 * filled; mCoinType and statusChange keep their defaults.
	 */
	public AddressModel(Long addressId, String coinID, String address,
			double value, String status, String remark, int number,
			int checkState, int pushState, String walletID) {
		this.addressId = addressId;
		this.coinID = coinID;
		this.address = address;
		this.value = value;
		this.status = status;
		this.remark = remark;
		this.number = number;
		this.checkState = checkState;
		this.pushState = pushState;
		this.walletID = walletID;
	}

	public String getAddress() {
		return this.address;
	}

	public Long getAddressId() {
		return this.addressId;
	}

	public int getCheckState() {
		return this.checkState;
	}

	public String getCoinID() {
		return this.coinID;
	}

	public int getNumber() {
		return this.number;
	}

	public int getPushState() {
		return this.pushState;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getStatus() {
		return this.status;
	}

	public int getStatusChange() {
		return statusChange;
	}

	public double getValue() {
		return this.value;
	}

	public String getWalletID() {
		return this.walletID;
	}

	public CoinType2 getmCoinType() {
		return mCoinType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public void setCoinID(String coinID) {
		this.coinID = coinID;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPushState(int pushState) {
		this.pushState = pushState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusChange(int statusChange) {
		this.statusChange = statusChange;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void setWalletID(String walletID) {
		this.walletID = walletID;
	}

	public void setmCoinType(CoinType2 mCoinType) {
		this.mCoinType = mCoinType;
	}

}
