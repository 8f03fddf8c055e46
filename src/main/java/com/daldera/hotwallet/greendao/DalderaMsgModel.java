/*
 * Stores identity and version details of a cold card linked to a wallet: the account, card ID,
 * version name and build, model, wallet ID, operating system, Chinese and English summaries, a
 * check state and a batch number. It is a plain Serializable bean with no key field and no logic.
 * The eleven-argument constructor sets every field in declaration order, and each getter and
 * setter reads or overwrites exactly one field.
 */
package com.daldera.hotwallet.greendao;

import java.io.Serializable;

/**
 * 冷卡所存版本信息
 */
public class DalderaMsgModel implements Serializable {
	/**
	 * Fixed serialization version number, distinct from the other models in this package.
	 */
	private static final long serialVersionUID = 3L;
	private String walletAccount;//钱包账户
	private String dalderaID;//冷卡ID
	/**
	 * One of two separate version strings, the other being versionBuild. Neither is parsed or
	 * compared here.
	 */
	private String versionName;//版本
	private String coldModel;//冷卡型号
	private String walletID;//冷钱包id
	private String versionBuild;//版本
	/**
	 * A plain int flag stored as given; this class gives no meaning to its values.
	 */
	private int checkState;
	private String dalderaOS;//操作系统
	private String abstractCn;//中文摘要
	private String abstractEn;//英文摘要
	/**
	 * An int stored as given; the class does no range checks.
	 */
	private int batch;

public DalderaMsgModel() {
	}
/**
 * The argument order must match the field order shown above. Since several of these arguments are
 * Strings, swapping them compiles without error.
 */
public DalderaMsgModel(String walletAccount, String dalderaID,
		String versionName, String coldModel, String walletID,
		String versionBuild, int checkState, String dalderaOS,
		String abstractCn, String abstractEn,int batch) {
	this.walletAccount = walletAccount;
	this.dalderaID = dalderaID;
	this.versionName = versionName;
	this.coldModel = coldModel;
	this.walletID = walletID;
	this.versionBuild = versionBuild;
	this.checkState = checkState;
	this.dalderaOS = dalderaOS;
	this.abstractCn = abstractCn;
	this.abstractEn = abstractEn;
	this.batch = batch;
}

public String getAbstractCn() {
	return this.abstractCn;
}

public String getAbstractEn() {
	return this.abstractEn;
}

public int getBatch() {
	return batch;
}


public int getCheckState() {
	return this.checkState;
}

public String getColdModel() {
	return this.coldModel;
}


public String getDalderaID() {
	return this.dalderaID;
}

public String getDalderaOS() {
	return this.dalderaOS;
}

public String getVersionBuild() {
	return this.versionBuild;
}

public String getVersionName() {
	return this.versionName;
}

public String getWalletAccount() {
	return this.walletAccount;
}

public String getWalletID() {
	return this.walletID;
}

public void setAbstractCn(String abstractCn) {
	this.abstractCn = abstractCn;
}

public void setAbstractEn(String abstractEn) {
	this.abstractEn = abstractEn;
}

public void setBatch(int batch) {
	this.batch = batch;
}

public void setCheckState(int checkState) {
	this.checkState = checkState;
}

public void setColdModel(String coldModel) {
	this.coldModel = coldModel;
}

public void setDalderaID(String dalderaID) {
	this.dalderaID = dalderaID;
}

public void setDalderaOS(String dalderaOS) {
	this.dalderaOS = dalderaOS;
}

public void setVersionBuild(String versionBuild) {
	this.versionBuild = versionBuild;
}

public void setVersionName(String versionName) {
	this.versionName = versionName;
}

public void setWalletAccount(String walletAccount) {
	this.walletAccount = walletAccount;
}

public void setWalletID(String walletID) {
	this.walletID = walletID;
}

}
