/*
 * Holds a saved contact for a coin transfer: a remark, coin symbol and coin ID, an amount and an
 * address, keyed by contatcId. It is a plain Serializable bean; the six-argument constructor sets
 * every field except mCointype, which only setmCointype fills.
 */
package com.daldera.hotwallet.greendao;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;

/**
 * 联系人设置信息
 */
public class ContactEntity implements Serializable {
	private static final long serialVersionUID = 4L;
	private Long contatcId;    //id为主键以及标识属性
	private String remark;	   //备注
	private String coinSymbol; //币名
	private String coinID;      //币ID
	/**
	 * The amount is held as text exactly as given, with no parsing or validation in this class.
	 */
	private String value;     //金额
	private String address;   //地址
	/**
	 * Not taken by the constructor, so it stays null until setmCointype is called.
	 */
	private CoinType2 mCointype;

	public ContactEntity() {
	}

	public ContactEntity(Long contatcId, String remark, String coinSymbol, String coinID,String value,String address) {
		this.contatcId = contatcId;
		this.remark = remark;
		this.coinSymbol = coinSymbol;
		this.coinID = coinID;
		this.value = value;
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	public String getCoinID() {
		return this.coinID;
	}

	public String getCoinSymbol() {
		return this.coinSymbol;
	}

	public Long getContatcId() {
		return this.contatcId;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getValue() {
		return this.value;
	}

	public CoinType2 getmCointype() {
		return mCointype;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoinID(String coinID) {
		this.coinID = coinID;
	}

	public void setCoinSymbol(String coinSymbol) {
		this.coinSymbol = coinSymbol;
	}

	public void setContatcId(Long contatcId) {
		this.contatcId = contatcId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setmCointype(CoinType2 mCointype) {
		this.mCointype = mCointype;
	}
}
