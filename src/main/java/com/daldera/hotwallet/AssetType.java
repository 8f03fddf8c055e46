package com.daldera.hotwallet;

/** 资产类型（币种或法币） */
public interface AssetType {
}
