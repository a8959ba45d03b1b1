/*
 * A Parcelable item with an id, a name, an mIds string and a selection flag. Identity for equals
 * and hashCode comes from mId alone, and writeToParcel and CREATOR must keep the same field order.
 */
package com.ixdevex.wallet.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseText implements Parcelable {
    private String mId;
    private String mName;
    private String mIds;
    private static final long serialVersionUID = 1L;
    /**
     * 是否选中
     */
    private boolean mIsSelect;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNames() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only mId, so items with the same id but a different name or selection are equal.
     * Two items with a null mId are also equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseText)) {
            return false;
        }
        BaseText baseText = (BaseText) o;
        return mId == null ? baseText.getmId() == null : mId.equals(baseText.getmId());
    }

    /**
     * Matches equals by hashing mId alone, using 0 for a null id.
     */
    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    /**
     * Writes mId, mName, mIds and then the flag. createFromParcel reads them back in the same
     * order, so adding a field means changing both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mIds);
        dest.writeInt(mIsSelect ? 1 : 0);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public BaseText createFromParcel(Parcel source) {
            BaseText parcelableObj = new BaseText();
            parcelableObj.mId = source.readString();
            parcelableObj.mName = source.readString();
            parcelableObj.mIds = source.readString();
            // Only 1 reads back as true, matching the 1 or 0 written by writeToParcel; any other
            // int gives false.
            parcelableObj.mIsSelect = (source.readInt() == 1);
            return parcelableObj;
        }

        @Override
        public BaseText[] newArray(int size) {
            return new BaseText[size];
        }
    };

    public boolean ismIsSelect() {
        return mIsSelect;
    }

    public void setmIsSelect(boolean mIsSelect) {
        this.mIsSelect = mIsSelect;
    }

    public String getmIds() {
        return mIds;
    }

    public void setmIds(String mIds) {
        this.mIds = mIds;
    }
}
