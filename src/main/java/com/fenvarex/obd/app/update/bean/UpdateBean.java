/*
 * Carries the server's update response, with dialog button texts, version, link, content, title
 * and the IS_RAPE flag, from Gson parsing to the dialog activity. Gson fills it through the public
 * no-argument constructor. writeToParcel and the private Parcel constructor copy the same seven
 * fields in the same order, so the bean can travel as an intent extra. CREATOR is the entry point
 * Android uses to rebuild it on the receiving side.
 */
package com.fenvarex.obd.app.update.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateBean implements Parcelable{

    @SerializedName("CANCELBTN")
    private String CANCELBTN;
    @SerializedName("CONFIRMBTN")
    private String CONFIRMBTN;
    @SerializedName("VERSION")
    private String VERSION;
    @SerializedName("LINK")
    private String LINK;
    @SerializedName("CONTENT")
    private String CONTENT;
    @SerializedName("TITLE")
    private String TITLE;

    /**
     * A primitive int, so a response without IS_RAPE leaves it 0. The service then applies the
     * 12-hour gate to that response.
     */
    @SerializedName("IS_RAPE")
    private int IS_RAPE;

    public int getIS_RAPE() {
        return IS_RAPE;
    }

    public void setIS_RAPE(int IS_RAPE) {
        this.IS_RAPE = IS_RAPE;
    }

    public String getCANCELBTN() {
        return CANCELBTN;
    }

    public String getCONFIRMBTN() {
        return CONFIRMBTN;
    }

    public String getVERSION() {
        return VERSION;
    }

    public String getLINK() {
        return LINK;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setCANCELBTN(String CANCELBTN) {
        this.CANCELBTN = CANCELBTN;
    }

    public void setCONFIRMBTN(String CONFIRMBTN) {
        this.CONFIRMBTN = CONFIRMBTN;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean writes only strings and an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly. Adding a field
        // means adding it in the same position in both places, or every later field is read
        // wrongly.
        dest.writeString(this.CANCELBTN);
        dest.writeString(this.CONFIRMBTN);
        dest.writeString(this.VERSION);
        dest.writeString(this.LINK);
        dest.writeString(this.CONTENT);
        dest.writeString(this.TITLE);
        dest.writeInt(this.IS_RAPE);
    }

    /**
     * Gson needs this constructor, since declaring the Parcel constructor removes the default one.
     */
    public UpdateBean() {
    }

    private UpdateBean(Parcel in) {
        this.CANCELBTN = in.readString();
        this.CONFIRMBTN = in.readString();
        this.VERSION = in.readString();
        this.LINK = in.readString();
        this.CONTENT = in.readString();
        this.TITLE = in.readString();
        this.IS_RAPE = in.readInt();
    }

    /**
     * Android finds this static field by reflection to unparcel the bean, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<UpdateBean> CREATOR = new Parcelable.Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
}
