/*
 * Holds the descriptive fields of one token as plain strings: contract address, decimal count, two
 * names, symbol and total supply. Each field has its own getter and setter that store and return
 * the value unchanged, with no checks. The class is Serializable, so a whole instance can be
 * passed through Java serialization.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class AddTokenModel  implements Serializable {

        private String contractaddress;
        /**
         * The decimal count is kept as text like every other field here, so a caller that needs a
         * number must parse it, and a null or non-numeric value is stored as given.
         */
        private String decimal;
        private String enname;
        private String secondname;
        private String symbol;
        /**
         * The total supply is also a string, so values too large for a long can be held without
         * loss until a caller converts them.
         */
        private String totalsupply;

        public String getContractaddress() {
            return contractaddress;
        }

        public String getDecimal() {
            return decimal;
        }

        public String getEnname() {
            return enname;
        }

        public String getSecondname() {
            return secondname;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTotalsupply() {
            return totalsupply;
        }

        public void setContractaddress(String contractaddress) {
            this.contractaddress = contractaddress;
        }

        public void setDecimal(String decimal) {
            this.decimal = decimal;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public void setSecondname(String secondname) {
            this.secondname = secondname;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTotalsupply(String totalsupply) {
            this.totalsupply = totalsupply;
        }
}
