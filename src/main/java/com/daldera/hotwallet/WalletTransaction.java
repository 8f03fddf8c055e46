/*
 * Wraps a Transaction2 with its coin type and, when extended, an explicit hash and tree nodes.
 * Identity is the hash: equals and hashCode use getHash. getHash takes the stored hash for
 * extended records and the transaction's own hash otherwise. Outputs are filtered when the
 * transaction is a FilteredTransaction.
 */
package com.daldera.hotwallet;

import com.google.common.base.Preconditions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;

public class WalletTransaction implements TxRecord {
    private static final Logger log = LoggerFactory.getLogger(WalletTransaction.class);
    public CoinType2 getCoinType() {
        return type;
    }

    public Transaction2 getTx() {
        return tx;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WalletTransaction that = (WalletTransaction) o;

        return getHash().equals(that.getHash());

    }

    @Override
    public int hashCode() {
        return getHash().hashCode();
    }

    public Sha256Hash getHash() {
        return extended ? hash: tx.getHash();
    }

    public List<TransactionInput> getInputs() {
        return tx.getInputs();
    }

    public List<TransactionOutput> getOutputs() {
        return selectOutputs(true);
    }

    /**
     * Only a FilteredTransaction honours onlyValid; any other transaction returns all its outputs.
     */
    public List<TransactionOutput> selectOutputs(boolean onlyValid) {
        if (tx instanceof FilteredTransaction) {
            return ((FilteredTransaction) tx).selectOutputs(onlyValid);
        } else {
            return tx.getOutputs();
        }
    }

    final Sha256Hash hash;
    final Transaction2 tx;
    final boolean extended;
    final TxNode left;
    final TxNode right;
    final TxNode merged;
    final TxNode extra;

    final CoinType2 type;

    /**
     * Extended records need a non-null hash and non-null left and right nodes, and merged is
     * computed as right.merge(left). Non-extended records drop every hash and node argument.
     */
    public WalletTransaction(Sha256Hash txHash, Transaction2 transaction, boolean extended,
                             TxNode leftNode, TxNode rightNode, TxNode extraNode) {
        this.tx = Preconditions.checkNotNull(transaction);
        // The transaction's params are cast to CoinType2, so any other params type throws
        // ClassCastException.
        this.type = (CoinType2) tx.getParams();
        this.extended = extended;

        if (extended) {
            this.hash = Preconditions.checkNotNull(txHash);
            this.left = Preconditions.checkNotNull(leftNode);
            this.right = Preconditions.checkNotNull(rightNode);
            this.merged = rightNode.merge(leftNode);
            this.extra = extraNode;
        } else {
            this.hash = null;
            this.left = null;
            this.right = null;
            this.merged = null;
            this.extra = null;
        }
    }

    public WalletTransaction(Transaction2 transaction) {
        // The transaction hash passed here is discarded because extended is false; getHash reads
        // it from the transaction instead.
        this(Preconditions.checkNotNull(transaction).getHash(), transaction, false, null, null, null);
    }

    public WalletTransaction(CoinType2 coinType, byte[] bytes) {
        this(new Transaction2(coinType, bytes));
    }
}
