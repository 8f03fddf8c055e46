/*
 * Describes one device entry with a lot number, model, OS, app version and logo int, as a plain
 * mutable bean. Unlike the other models here it is not Serializable and has no no-argument
 * constructor, so every instance is built with all five constructor values.
 */
package com.daldera.hotwallet.model;

public class DeviceLotModel {

    private String apkVersion;
    private String createTiem;
    private String info;
    private int logo;
    private int lot;
    private String model;
    private String os;

    /**
     * createTiem and info are not set here and stay null until their setters run; the apkversion
     * argument is stored as apkVersion.
     */
    public DeviceLotModel(int lot, String model, String os, String apkversion, int logo) {
        this.lot = lot;
        this.model = model;
        this.os = os;
        this.apkVersion = apkversion;
        this.logo = logo;
    }

    public String getApkVersion() {
        return this.apkVersion;
    }

    public String getCreateTiem() {
        return this.createTiem;
    }

    public String getInfo() {
        return this.info;
    }

    public int getLogo() {
        return this.logo;
    }

    public int getLot() {
        return this.lot;
    }

    public String getModel() {
        return this.model;
    }

    public String getOs() {
        return this.os;
    }

    public void setApkVersion(String str) {
        this.apkVersion = str;
    }

    public void setCreateTiem(String str) {
        this.createTiem = str;
    }

    public void setInfo(String str) {
        this.info = str;
    }

    public void setLogo(int i) {
        this.logo = i;
    }

    public void setLot(int i) {
        this.lot = i;
    }

    public void setModel(String str) {
        this.model = str;
    }

    public void setOs(String str) {
        this.os = str;
    }
}
