/*
 * Carries the chosen province and city back through an Intent as a Parcelable. writeToParcel and
 * createFromParcel must keep the same order: provinceId, provinceName, cityId, cityName. The
 * parcel stores values without names, so swapping two of them would silently exchange ids and
 * names.
 */
package com.lanreto.mall.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked province and city, returned by the city picker.
 */
public class ProvinceCity implements Parcelable {
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;

    public ProvinceCity(String provinceId, String provinceName, String cityId, String cityName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
    }

    public static final Creator<ProvinceCity> CREATOR = new Creator<ProvinceCity>() {
        @Override
        public ProvinceCity createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the four reads come back in the
            // order they were written.
            return new ProvinceCity(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ProvinceCity[] newArray(int size) {
            return new ProvinceCity[size];
        }
    };
}
