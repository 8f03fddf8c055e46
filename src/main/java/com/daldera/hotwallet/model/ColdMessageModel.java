/*
 * Carries a coin's descriptive text and links, such as name, symbol, type, status, issue date,
 * total supply and website and block URLs, as a mutable serializable bean. Every field is a
 * String, including totalsupply and issueDate, so the code that reads them does any numeric or
 * date parsing. There is only the implicit no-argument constructor, so an instance starts with all
 * fields null and is filled through setters.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

/**
 * Default Java serialization covers all thirteen String fields, since none is transient.
 */
public class ColdMessageModel implements Serializable {
    private String absen;
    private String abstrac;
    private String blockUrl;
    private String id;
    private String issueDate;
    private String name;
    private String secondname;
    private String status;
    private String symbol;
    private String totalsupply;
    private String type;
    private String websiteUrl;
    private String whiteBook;

    public String getAbsen() {
        return this.absen;
    }

    public String getAbstrac() {
        return this.abstrac;
    }

    public String getBlockUrl() {
        return this.blockUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getIssueDate() {
        return this.issueDate;
    }

    public String getName() {
        return this.name;
    }

    public String getSecondname() {
        return this.secondname;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getTotalsupply() {
        return this.totalsupply;
    }

    public String getType() {
        return this.type;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public String getWhiteBook() {
        return this.whiteBook;
    }

    public void setAbsen(String str) {
        this.absen = str;
    }

    public void setAbstrac(String str) {
        this.abstrac = str;
    }

    public void setBlockUrl(String str) {
        this.blockUrl = str;
    }

    /**
     * id is held as a String, so leading zeros or non-digit characters survive unchanged.
     */
    public void setId(String str) {
        this.id = str;
    }

    public void setIssueDate(String str) {
        this.issueDate = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setSecondname(String str) {
        this.secondname = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setSymbol(String str) {
        this.symbol = str;
    }

    public void setTotalsupply(String str) {
        this.totalsupply = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setWebsiteUrl(String str) {
        this.websiteUrl = str;
    }

    public void setWhiteBook(String str) {
        this.whiteBook = str;
    }
}
