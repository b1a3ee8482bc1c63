/*
 * Holds one student's login record as six public strings and makes it Parcelable so it can be
 * passed in Intents or Bundles. writeToParcel and the Parcel constructor work as a pair, writing
 * and reading the same fields in the same order.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable {

    public String loginId;
    public String studentId;
    public String studentName;
    public String className;
    public String sectionName;
    public String institutionName;

    public LoginModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other shifts every later value.
     */
    protected LoginModel(Parcel in) {
        this.loginId = in.readString();
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.className = in.readString();
        this.sectionName = in.readString();
        this.institutionName = in.readString();
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.loginId);
        parcel.writeString(this.studentId);
        parcel.writeString(this.studentName);
        parcel.writeString(this.className);
        parcel.writeString(this.sectionName);
        parcel.writeString(this.institutionName);
    }
}
