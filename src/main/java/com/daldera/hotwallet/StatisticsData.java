/*
 * Mutable holder for one record of statistics: five string labels, a failed count, a total count
 * and four separate counters, each with its own getter and setter. toString builds a single line
 * listing every field by name. Nothing here validates values or ties one field to another, so
 * every consistency rule rests with whoever fills the record.
 */
package com.daldera.hotwallet;

public final class StatisticsData {
	/**
	 * Strings start empty rather than null, so a record with unset labels prints and compares
	 * without null checks unless a setter is passed null.
	 */
	private String st_sort = "";
	private String st_net = "";
	private String st_conn_ip = "";
	private String st_local_dns = "";
	private String st_source = "";
	private int failed = 0;
	private int total = 0;

	/**
	 * The four counters are set independently; nothing here keeps their sum equal to total or
	 * keeps failed at or below total.
	 */
	private int count_1 = 0;
	private int count_1_3 = 0;
	private int count_3_10 = 0;
	private int count_10 = 0;

	public StatisticsData() {
	}

	public final String getSort() {
		return this.st_sort;
	}

	public final void setFailed(int failed) {
		this.failed = failed;
	}

	public final void setSort(String sort) {
		this.st_sort = sort;
	}

	public final int getCount3To10() {
		return this.count_3_10;
	}

	public final int getCount10() {
		return this.count_10;
	}

	public final String getNet() {
		return this.st_net;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setNet(String net) {
		this.st_net = net;
	}

	public final String getConnIp() {
		return this.st_conn_ip;
	}

	public final void setCount1(int count1) {
		this.count_1 = count1;
	}

	public final void setConnIp(String connIp) {
		this.st_conn_ip = connIp;
	}

	public final String getLocalDns() {
		return this.st_local_dns;
	}

	public final void setCount1To3(int count1To3) {
		this.count_1_3 = count1To3;
	}

	public final void setLocalDns(String localDns) {
		this.st_local_dns = localDns;
	}

	public final String getSource() {
		return this.st_source;
	}

	public final void setCount3To10(int count3To10) {
		this.count_3_10 = count3To10;
	}

	public final void setSource(String source) {
		this.st_source = source;
	}

	public final int getFailed() {
		return this.failed;
	}

	public final void setCount10(int count10) {
		this.count_10 = count10;
	}

	public final int getTotal() {
		return this.total;
	}

	public final int getCount1() {
		return this.count_1;
	}

	public final int getCount1To3() {
		return this.count_1_3;
	}

	@Override
	public final String toString() {
		// The text begins with StatisticsDBData rather than the class name, so searches through
		// log output must use that prefix.
		return "StatisticsDBData [st_sort=" + this.st_sort + ", st_net=" + this.st_net + ", st_conn_ip=" + this.st_conn_ip + ", st_local_dns=" + this.st_local_dns + ", st_source=" + this.st_source + ", failed=" + this.failed
				+ ", total=" + this.total + ", count_1=" + this.count_1 + ", count_1_3=" + this.count_1_3 + ", count_3_10=" + this.count_3_10 + ", count_10=" + this.count_10 + "]";
	}
}
