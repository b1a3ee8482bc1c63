/*
 * Handles sign-in, skipping straight to HomeActivity when the stored IS_LOGIN flag is already
 * true. Otherwise it prefills the user id with the last saved id, checks that neither field is
 * empty, and sends the credentials through LoginParser. On success it stores the returned login
 * rows in the database, sets "is_login", saves the typed user id, registers the Firebase token for
 * every returned login id, records the first id under "loginid" in FCM_STUD_LOGIN, and opens the
 * portal dashboard. Each error callback dismisses the progress dialog and shows a toast.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.constants.PreferenceManager;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.AsyncLoader;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.DBHelper;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.model.LoginModel;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.parser.LoginParser;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {
    private static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    Button loginButton;
    EditText passwordEditText;
    private final int PERMISSION_REQUEST_CODE = 100;
    String loginId = "";
    /**
     * Set to the Firebase token each time sendGCMToServer runs.
     */
    String registrationId = "";
    Button signupButton;
    EditText userIdEditText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The return after finish keeps setContentView and initializeViews from running for an
        // activity that is already closing.
        if (PreferenceManager.getBooleanForKey(this, PreferenceManager.IS_LOGIN)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initializeViews();
    }

    private void initializeViews() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // setStatusBarColor exists from API 21; clearing the translucent flag and adding the
        // system-bar-background flag let the colour take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        this.userIdEditText = findViewById(R.id.login_userId);
        this.passwordEditText = findViewById(R.id.login_password);
        // Captured by the login listener below, where it appears only in the log line.
        String lastLoginId = PreferenceManager.getLastLoginId(this);
        this.userIdEditText.setText(lastLoginId);
        // setRawInputType shows a phone keypad without changing the field's other input state, so
        // it does not filter which characters are accepted.
        this.userIdEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        this.loginButton = findViewById(R.id.login_button);
        this.signupButton = findViewById(R.id.login_new_user);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginActivity.this.validate()) {
                    // The dialog cannot be cancelled, so the screen stays blocked until one of the
                    // three listener callbacks dismisses it.
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(LoginActivity.this.userIdEditText.getText().toString(), LoginActivity.this.passwordEditText.getText().toString());
                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> arrayList) {
                            progressDialog.dismiss();
                            // The rows are saved so HomeActivity can rebuild its student spinner
                            // from DBHelper.getDetails.
                            new DBHelper(LoginActivity.this).addLoginDetails(arrayList);
                            PreferenceManager.saveBooleanForKey(LoginActivity.this, "is_login", true);
                            // The typed id is saved so the next visit can prefill it through
                            // getLastLoginId.
                            PreferenceManager.saveLoginId(LoginActivity.this.userIdEditText.getText().toString(), LoginActivity.this);
                            ArrayList<String> loginIds = new ArrayList<>();
                            // Collects the loginId of every returned row so the push token is
                            // registered for each student, not just the first.
                            for (int i = 0; i < arrayList.size(); i++) {
                                loginIds.add(arrayList.get(i).loginId);
                            }
                            LoginActivity.this.sendGCMToServer(loginIds);
                            SharedPreferences.Editor edit = LoginActivity.this.getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit();
                            // This assumes at least one row; an empty list makes get(0) throw
                            // IndexOutOfBoundsException.
                            edit.putString("loginid", arrayList.get(0).loginId);
                            edit.commit();
                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                            // The logged URL uses the prefilled lastLoginId, whereas the URL
                            // passed to WebViewActivity uses the first returned loginId.
                            Log.d("HomeActivity", "http://school-portal.example/mw/user/mwdashboard?LoginId=" + lastLoginId);
                            intent.putExtra("URL", "http://school-portal.example/mw/user/mwdashboard?LoginId=" + arrayList.get(0).loginId);
                            intent.putExtra("TITLE", "dashboard");
                            LoginActivity.this.startActivity(intent);
                            // Finishing keeps the login screen off the back stack behind the
                            // dashboard.
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
                            // On a connection error the typed credentials are kept, so the user
                            // can simply retry.
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String error) {
                            // On a server-side error both fields are cleared and the error text
                            // from the parser is shown as-is.
                            progressDialog.dismiss();
                            LoginActivity.this.userIdEditText.getText().clear();
                            LoginActivity.this.passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        this.signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen is not finished here, so Back from the request-access page
                // returns to it.
                Intent intent = new Intent(LoginActivity.this, WebViewExternalActivity.class);
                intent.putExtra("URL", "http://school-portal.example/mw/user/requestaccess?");
                intent.putExtra("TITLE", "Request Access");
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    private void sendGCMToServer(ArrayList<String> arrayList) {
        // FirebaseInstanceId.getToken returns null while no token has been generated yet, and that
        // value is passed on unchanged.
        this.registrationId = FirebaseInstanceId.getInstance().getToken();
        new SendGcmParser(this).sendGCMDetails(arrayList, this.registrationId, "NA");
    }

    /**
     * Checks the user id before the password, so only one field error appears at a time; a value
     * of spaces passes, since only the exact empty string is rejected.
     */
    private boolean validate() {
        if (this.userIdEditText.getText().toString().equals("")) {
            this.userIdEditText.setError("Invalid username");
            return false;
        } else if (this.passwordEditText.getText().toString().equals("")) {
            this.passwordEditText.setError("Enter password");
            return false;
        } else {
            return true;
        }
    }
}
