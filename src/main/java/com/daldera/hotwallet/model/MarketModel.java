package com.daldera.hotwallet.model;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class MarketModel {

}
