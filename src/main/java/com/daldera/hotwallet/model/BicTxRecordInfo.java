/*
 * Describes one transaction in the wallet history, with its own inputs and outputs, and moves
 * between Android components as a Parcelable. The record and its nested Inputs and Outputs types
 * each write their fields and read them back through a CREATOR in the same fixed order, so each
 * pair must change together. Identity rests on the transaction id alone: equals and hashCode look
 * only at mTxId, so hash-based collections treat two records with the same id as one, whatever the
 * other fields hold.
 */
package com.daldera.hotwallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;

import java.util.List;

/**
 * 描述：交易历史记录对象
 */

public class BicTxRecordInfo implements Parcelable {

    private String mTxId;   // 交易ID
    private int mHeight;    // 区块高度
    private String mCoinType;   // 币种类型
    private String mBroadTime;  // 发送时间
    private double mSpentTotal; // 交易总金额
    private double mSpentFee;   // 交易时的手续费
    private int mBlockDepth;    // 区块深度
    private List<Outputs> mOutputs; // 交易输出列表
    private int mStatus;        // 交易状态值
    private List<Inputs> mInputs;   // 交易输入列表
    private int isCoin;     // 类型值
    private String assetID; // 资产ID
    private String assetType;   // 资产类型，也用作地址
    private String mRawTx;  // 原始交易数据
    private String mTokenValue; // token资产交易数值
    private String mDetailUrl;  // 详情页面地址
    private int insertType; // 插入类型


    public String getTxId() {
        return mTxId;
    }

    public void setTxId(String txId) {
        this.mTxId = txId;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public String getCoinType() {
        return mCoinType;
    }

    public void setCoinType(String coinType) {
        this.mCoinType = coinType;
    }

    public String getBroadTime() {
        return mBroadTime;
    }

    public void setBroadTime(String time) {
        this.mBroadTime = time;
    }

    public double getSpentTotal() {
        return mSpentTotal;
    }

    public void setSpentTotal(double total) {
        this.mSpentTotal = total;
    }

    public double getSpentFee() {
        return mSpentFee;
    }

    public void setSpentFee(double fee) {
        this.mSpentFee = fee;
    }

    public int getBlockDepth() {
        return mBlockDepth;
    }

    public void setBlockDepth(int depth) {
        this.mBlockDepth = depth;
    }

    public List<Outputs> getOutputs() {
        return mOutputs;
    }

    public void setOutputs(List<Outputs> vts) {
        this.mOutputs = vts;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public List<Inputs> getInputs() {
        return mInputs;
    }

    public void setInputs(List<Inputs> vfs) {
        this.mInputs = vfs;
    }

    public int getIsCoin() {
        return isCoin;
    }

    public void setIsCoin(int isCoin) {
        this.isCoin = isCoin;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    /**
     * Reads the same field as getAssetType, so calling setAddress replaces the asset type and
     * setAssetType replaces the address.
     */
    public String getAddress() {
        return this.assetType;
    }

    public void setAddress(String address) {
        this.assetType = address;
    }

    public String getmRawTx() {
        return this.mRawTx;
    }

    public void setmRawTx(String mRawTx) {
        this.mRawTx = mRawTx;
    }

    public String getmTokenValue() {
        return this.mTokenValue;
    }

    public void setmTokenValue(String mTokenValue) {
        this.mTokenValue = mTokenValue;
    }

    public String getmDetailUrl() {
        return this.mDetailUrl;
    }

    public void setmDetailUrl(String mDetailUrl) {
        this.mDetailUrl = mDetailUrl;
    }

    public int getInsertType() {
        return insertType;
    }

    public void setInsertType(int insertType) {
        this.insertType = insertType;
    }

    /**
     * One transaction input. Only address, value and unit are written to and read from a Parcel,
     * in that order; id, walletId and walletName are skipped, so a copy rebuilt from a Parcel has
     * id 0 and null wallet fields.
     */
    public static class Inputs implements Parcelable {
        public String address;
        public long value;
        public int id;
        public String walletId;
        public String walletName;
        public String unit;

        public static final Parcelable.Creator<Inputs> CREATOR = new Creator<Inputs>() {
            @Override
            public Inputs[] newArray(int size) {
                return new Inputs[size];
            }

            @Override
            public Inputs createFromParcel(Parcel source) {
                Inputs inputs = new Inputs();
                inputs.address = source.readString();
                inputs.value = source.readLong();
                inputs.unit = source.readString();
                return inputs;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeLong(value);
            dest.writeString(unit);
        }

    }

    /**
     * One transaction output, with the same parcel rules as Inputs: address, value and unit cross
     * in that order, and id, walletId and walletName come back as 0 and null after a round trip.
     */
    public static class Outputs implements Parcelable {
        public String address;
        public long value;
        public int id;
        public String walletId;
        public String walletName;
        public String unit;

        public static final Parcelable.Creator<Outputs> CREATOR = new Creator<Outputs>() {

            @Override
            public Outputs[] newArray(int size) {

                return new Outputs[size];
            }

            @Override
            public Outputs createFromParcel(Parcel source) {

                Outputs outputs = new Outputs();
                outputs.address = source.readString();
                outputs.value = source.readLong();
                outputs.unit = source.readString();

                return outputs;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeLong(value);
            dest.writeString(unit);

        }

    }

    /**
     * Rebuilds a record from the values written by writeToParcel below, one setter per written
     * value.
     */
    public static final Parcelable.Creator<BicTxRecordInfo> CREATOR = new Creator<BicTxRecordInfo>() {

        @Override
        public BicTxRecordInfo[] newArray(int size) {

            return new BicTxRecordInfo[size];
        }

        @Override
        public BicTxRecordInfo createFromParcel(Parcel source) {

            BicTxRecordInfo info = new BicTxRecordInfo();

            // Parcel carries no field names, so each read must match the write at the same
            // position; a new string written just after mTxId but not read here would be taken by
            // readInt as the height, and every later field would shift.
            info.setTxId(source.readString());
            info.setHeight(source.readInt());
            info.setCoinType(source.readString());
            info.setBroadTime(source.readString());
            info.setSpentTotal(source.readDouble());
            info.setSpentFee(source.readDouble());
            info.setBlockDepth(source.readInt());
            // readArrayList needs a class loader that can find Outputs so that each element
            // written by writeList can be rebuilt through its CREATOR; a null list written by
            // writeList comes back as null.
            info.setOutputs(source.readArrayList(Outputs.class.getClassLoader()));
            info.setStatus(source.readInt());
            info.setInputs(source.readArrayList(Inputs.class.getClassLoader()));
            info.setIsCoin(source.readInt());
            info.setAssetID(source.readString());
            info.setAssetType(source.readString());
            info.setmRawTx(source.readString());
            info.setmTokenValue(source.readString());
            info.setmDetailUrl(source.readString());
            info.setInsertType(source.readInt());

            return info;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTxId);
        dest.writeInt(mHeight);
        dest.writeString(mCoinType);
        dest.writeString(mBroadTime);
        dest.writeDouble(mSpentTotal);
        dest.writeDouble(mSpentFee);
        dest.writeInt(mBlockDepth);
        // writeList tags each element with its type, and for Parcelable elements it writes the
        // class name, which is why the reader needs the matching class loader.
        dest.writeList(mOutputs);
        dest.writeInt(mStatus);
        dest.writeList(mInputs);
        dest.writeInt(isCoin);
        dest.writeString(assetID);
        dest.writeString(assetType);
        dest.writeString(mRawTx);
        dest.writeString(mTokenValue);
        dest.writeString(mDetailUrl);
        dest.writeInt(insertType);
    }

    /**
     * Two records count as equal when their transaction ids are equal. The argument is cast
     * without a type check, so it must be a BicTxRecordInfo, and this record's id must be non-null
     * for the comparison to run.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isSame = false;
        BicTxRecordInfo tx = (BicTxRecordInfo) obj;
        if(this.getTxId().equals(tx.getTxId())) isSame = true;
        return isSame;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so records equal by id share a hash, and a null id
        // hashes to 0.
        return mTxId == null ? 0 : mTxId.hashCode();
    }
}
