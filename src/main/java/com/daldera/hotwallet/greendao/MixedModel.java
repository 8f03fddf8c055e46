/*
 * Holds three currency rates, for RMB, yen and won, as doubles under a Long id. It is a plain
 * Serializable bean, and the four-argument constructor sets every field.
 */
package com.daldera.hotwallet.greendao;

import java.io.Serializable;

public class MixedModel implements Serializable {
	private static final long serialVersionUID = 6L;
	private Long id;
	/**
	 * The rates are stored as given; this class does no conversion or checking.
	 */
	private double rmbRate;
	private double yenRate;

	private double wonRate;
	public MixedModel() {
	}
	public MixedModel(Long id, double rmbRate, double yenRate, double wonRate) {
		this.id = id;
		this.rmbRate = rmbRate;
		this.yenRate = yenRate;
		this.wonRate = wonRate;
	}
	public Long getId() {
		return this.id;
	}
	public double getRmbRate() {
		return this.rmbRate;
	}
	public double getWonRate() {
		return this.wonRate;
	}
	public double getYenRate() {
		return this.yenRate;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setRmbRate(double rmbRate) {
		this.rmbRate = rmbRate;
	}
	public void setWonRate(double wonRate) {
		this.wonRate = wonRate;
	}
	public void setYenRate(double yenRate) {
		this.yenRate = yenRate;
	}

}
