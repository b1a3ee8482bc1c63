/*
 * Stores the login's student rows in one SQLite table, login_details, with an autoincrement id and
 * the text columns of COLUMNS. addLoginDetails replaces all rows in one transaction, and
 * getDetails reads them back in insertion order. Both methods close the helper when done, so each
 * instance serves one call, and the tests create a new DBHelper for each one.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.model.LoginModel;

// The students of the login, as the portal answered them at login; the callers make a helper a call, so each call closes it
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "school.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOGIN = "login_details";
    /**
     * This order fixes the CREATE TABLE column order, the pairing with values in addLoginDetails
     * and the cursor indexes 0 to 5 in getDetails.
     */
    private static final String[] COLUMNS = {"login_id", "student_id", "student_name", "class_name",
            "section_name", "institution_name"};

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TextUtils.join puts " TEXT, " between the names and the trailing " TEXT" types the last
        // one, giving login_id TEXT, student_id TEXT, ..., institution_name TEXT.
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Stores the students of a new login in place of those of the last one
    public void addLoginDetails(ArrayList<LoginModel> loginModelArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete happens inside the transaction, so nothing is committed unless
            // setTransactionSuccessful is reached, and a failure part way leaves the previous rows
            // in place. An empty list leaves the table empty.
            db.delete(TABLE_LOGIN, null, null);
            for (LoginModel loginModel : loginModelArrayList) {
                // These values follow the order of COLUMNS, and a null field is stored as SQL
                // NULL.
                String[] values = {loginModel.loginId, loginModel.studentId, loginModel.studentName,
                        loginModel.className, loginModel.sectionName, loginModel.institutionName};
                ContentValues contentValues = new ContentValues();
                for (int i = 0; i < COLUMNS.length; i++) {
                    contentValues.put(COLUMNS[i], values[i]);
                }
                db.insert(TABLE_LOGIN, null, contentValues);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closing here means this helper is not meant to be used again after the call.
            close();
        }
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        // Ordering by id returns rows in insertion order, which is the order of the list given to
        // addLoginDetails; an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_LOGIN, COLUMNS, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                LoginModel loginModel = new LoginModel();
                loginModel.loginId = cursor.getString(0);
                loginModel.studentId = cursor.getString(1);
                loginModel.studentName = cursor.getString(2);
                loginModel.className = cursor.getString(3);
                loginModel.sectionName = cursor.getString(4);
                loginModel.institutionName = cursor.getString(5);
                loginModelArrayList.add(loginModel);
            }
        } finally {
            cursor.close();
            close();
        }
        return loginModelArrayList;
    }
}
