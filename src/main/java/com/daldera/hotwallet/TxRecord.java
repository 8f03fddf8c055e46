package com.daldera.hotwallet;

/** 交易记录（比特币类或以太坊） */
public interface TxRecord {
}
