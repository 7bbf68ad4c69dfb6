/*
 * Holds one country calling-code entry with several name forms, an abbreviation, an initial and a
 * flag string, and lets entries be sorted and passed between Android components. Sorting puts
 * every entry whose abbreviation starts with "#" after the rest and otherwise orders by initial.
 * Writing to a Parcel and reading back use the same seven-field order, so the two must be changed
 * together.
 */
package com.fenrorex.information.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryCodeBean implements Comparable<CountryCodeBean>, Parcelable {
    private String globalName;
    private String chinaName;
    private String number;
    private String mAbbreviation;//缩写
    private String mInitial;//首字母
    private String mFlag;
    private String nanoName;

    public String getGlobalName() {
        return globalName;
    }

    public void setGlobalName(String globalName) {
        this.globalName = globalName;
    }

    public String getChinaName() {
        return chinaName;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAbbreviation() {
        return mAbbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        mAbbreviation = abbreviation;
    }

    public String getInitial() {
        return mInitial;
    }

    public void setInitial(String initial) {
        mInitial = initial;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public String getNanoName() {
        return nanoName;
    }

    public void setNanoName(String nanoName) {
        this.nanoName = nanoName;
    }

    @Override
    public int compareTo(CountryCodeBean their) {
        // Equal abbreviations count as equal even if the initials differ; mAbbreviation must be
        // non-null on both sides or this throws NullPointerException.
        if (this.mAbbreviation.equals(their.mAbbreviation)) {
            return 0;
        } else if (this.mAbbreviation.startsWith("#") ^ their.mAbbreviation.startsWith("#")) {
            return this.mAbbreviation.startsWith("#") ? 1 : -1;
        } else {
            // Reached when both or neither start with "#", so "#" entries are ordered among
            // themselves by initial too; a null initial throws here.
            return getInitial().compareTo(their.getInitial());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor exactly, or values land
        // in the wrong fields.
        dest.writeString(this.globalName);
        dest.writeString(this.chinaName);
        dest.writeString(this.number);
        dest.writeString(this.mAbbreviation);
        dest.writeString(this.mInitial);
        dest.writeString(this.mFlag);
        dest.writeString(this.nanoName);
    }

    public CountryCodeBean() {
    }

    protected CountryCodeBean(Parcel in) {
        this.globalName = in.readString();
        this.chinaName = in.readString();
        this.number = in.readString();
        this.mAbbreviation = in.readString();
        this.mInitial = in.readString();
        this.mFlag = in.readString();
        this.nanoName = in.readString();
    }

    public static final Creator<CountryCodeBean> CREATOR = new Creator<CountryCodeBean>() {
        @Override
        public CountryCodeBean createFromParcel(Parcel source) {
            return new CountryCodeBean(source);
        }

        @Override
        public CountryCodeBean[] newArray(int size) {
            return new CountryCodeBean[size];
        }
    };


}
