/*
 * Pairs a coin type with a list of unspent outputs. Each output records its block height, script,
 * transaction hash, output index and value. Both levels are plain holders: setters store and
 * getters return values unchanged, and the list is kept by reference.
 */
package com.daldera.hotwallet.model;

import java.util.List;

public class BicUtxoInfo {

    private String cointype;
    private List<UtxoBean> utxo;

    public String getCoinType() {
        return cointype;
    }

    public void setCoinType(String cointype) {
        this.cointype = cointype;
    }

    public List<UtxoBean> getUtxo() {
        return utxo;
    }

    public void setUtxo(List<UtxoBean> utxo) {
        this.utxo = utxo;
    }

    /**
     * One unspent output; tx_hash and tx_pos together name the output it spends from, and height
     * gives the block that holds it.
     */
    public static class UtxoBean {

        private int height;
        private String script;
        private String tx_hash;
        private int tx_pos;
        /**
         * A long, so amounts in the smallest coin unit stay exact, unlike the double totals used
         * elsewhere in this package.
         */
        private long value;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getTx_hash() {
            return tx_hash;
        }

        public void setTx_hash(String tx_hash) {
            this.tx_hash = tx_hash;
        }

        public int getTx_pos() {
            return tx_pos;
        }

        public void setTx_pos(int tx_pos) {
            this.tx_pos = tx_pos;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }
}
