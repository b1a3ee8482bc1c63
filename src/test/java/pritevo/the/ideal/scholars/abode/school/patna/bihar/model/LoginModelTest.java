/*
 * Writes a LoginModel with all six fields set into a Parcel, rewinds it and reads it back through
 * CREATOR, checking that every field comes back in its place.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginModelTest {

    @Test
    public void aStudentComesBackWholeFromAParcel() {
        LoginModel student = new LoginModel();
        student.loginId = "S1001";
        student.studentId = "501";
        student.studentName = "Asha Kumari";
        student.className = "V";
        student.sectionName = "A";
        student.institutionName = "Model School";
        Parcel parcel = Parcel.obtain();
        student.writeToParcel(parcel, 0);
        // Reading starts at the current position, which is at the end after writing, so the parcel
        // is rewound to 0 first.
        parcel.setDataPosition(0);

        LoginModel read = LoginModel.CREATOR.createFromParcel(parcel);

        // All six fields go into one string, so a single assertion shows which field moved if the
        // read order differs from the write order.
        assertEquals("S1001 501 Asha Kumari V A Model School", read.loginId + " " + read.studentId + " "
                + read.studentName + " " + read.className + " " + read.sectionName + " " + read.institutionName);
    }
}
