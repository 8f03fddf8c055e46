/*
 * Defines how two nodes of the transaction record tree combine into one node.
 */
package com.daldera.hotwallet;

/** 交易记录树的一个节点 */
public interface TxNode {
    TxNode merge(TxNode other);
}
