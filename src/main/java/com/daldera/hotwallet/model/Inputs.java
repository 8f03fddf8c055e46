/*
 * Carries an address, a long amount and a unit string between Android components by writing them
 * to a Parcel and reading them back.
 */
package com.daldera.hotwallet.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Inputs implements Parcelable {

    public String address;
    public long value;
    public String unit;

    /**
     * Reads the fields in the order address, value, unit, which must match writeToParcel. Swapping
     * any two would shift every later read.
     */
    public static final Creator<Inputs> CREATOR = new Creator<Inputs>() {
        @Override
        public Inputs createFromParcel(Parcel in) {
            Inputs inputs = new Inputs();
            inputs.address = in.readString();
            inputs.value = in.readLong();
            inputs.unit = in.readString();
            return inputs;
        }

        @Override
        public Inputs[] newArray(int size) {
            return new Inputs[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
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
