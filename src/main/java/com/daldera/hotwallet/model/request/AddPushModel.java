/*
 * Serializable request body pairing a phone ID and an integer platform with a list of DataListBean
 * entries; the setter stores the given list reference and the getter returns it unchanged, null
 * included.
 */
package com.daldera.hotwallet.model.request;

import com.daldera.hotwallet.model.DataListBean;

import java.io.Serializable;
import java.util.List;

public class AddPushModel implements Serializable {

	private String phoneId;
	private int platform;
	private List<DataListBean> dataList;

	public List<DataListBean> getDataList() {
		return dataList;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public int getPlatform() {
		return platform;
	}

	public void setDataList(List<DataListBean> dataList) {
		this.dataList = dataList;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
