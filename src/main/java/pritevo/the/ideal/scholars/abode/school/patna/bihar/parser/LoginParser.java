/*
 * Logs a student in over HTTP and turns the JSON reply into LoginModel records. userLogin builds a
 * GET URL and hands it to AsyncLoader, with this object as the listener. The raw bytes come back
 * through didReceivedData, which starts this AsyncTask so that doInBackground parses them off the
 * main thread. onPostExecute then reports either the list of records or the message stored in msg,
 * while connection failures skip parsing and go straight to the listener. An AsyncTask runs only
 * once, so each instance serves a single login attempt.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.AsyncLoader;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.model.LoginModel;

public class LoginParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private Context context;
    private String msg;
    /**
     * Optional; every callback checks it for null, so results are dropped when it is not set.
     */
    public LoginParserListener loginParserListener;
    private AsyncLoader asyncLoader;
    private static final String METHOD_LOGIN = "http://portal.example/MobileApp/User/Service?";
    /**
     * Filled by doInBackground and read in onPostExecute; it stays null until a response has been
     * parsed.
     */
    ArrayList<LoginModel> loginModelArrayList;

    public LoginParser(Context context) {
        this.context = context;
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public void userLogin(String loginId, String password) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        asyncLoader.executeRequest(METHOD_LOGIN + "loginid=" + encodeParam(loginId) + "&loginpwd="
                + encodeParam(password) + "&sid=" + "1" + "&InstId=" + "1779");
        asyncLoader.setListener(this);
    }

    // URL-encodes a query value so characters like '&', '#' or spaces don't break the request
    private static String encodeParam(String value) {
        // A null value is sent as the literal text null instead of throwing.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONArray loginJsonArray = new JSONArray(params[0]);
            loginModelArrayList = new ArrayList<>();
            for (int i = 0; i < loginJsonArray.length(); i++) {
                JSONObject loginJsonObject = loginJsonArray.getJSONObject(i);
                // One element whose ServiceStatus is not 100 fails the whole login, even after
                // earlier elements were accepted. For example,
                // [{ServiceStatus:100,...},{ServiceStatus:101}] returns false.
                if (loginJsonObject.optString("ServiceStatus").equals("100")) {
                    LoginModel loginModel = new LoginModel();
                    loginModel.loginId = loginJsonObject.optString("LogInId");
                    loginModel.studentId = loginJsonObject.optString("StudId");
                    loginModel.studentName = loginJsonObject.optString("StudentName");
                    loginModel.className = loginJsonObject.optString("ClassName");
                    loginModel.sectionName = loginJsonObject.optString("SectionName");
                    loginModel.institutionName = loginJsonObject.optString("InstName");
                    loginModelArrayList.add(loginModel);
                } else {
                    msg = "Invalid username or password";
                    return false;
                }
            }
            // An empty array [] has no elements to reject, so this check makes it a failed login
            // too.
            if (loginModelArrayList.isEmpty()) {
                msg = "Invalid username or password";
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            msg = "Invalid response from server";
            return false;
        }
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        if (loginParserListener != null) {
            loginParserListener.loginParserDidReceivedConnectionError(status);
        }
    }

    @Override
    public void didReceivedData(byte[] data) {
        String jsonData = new String(data);
        Log.v("LOGINPARSER", "didReceivedData is " + jsonData);
        // new String decodes the bytes with the platform default charset. execute throws
        // IllegalStateException if this parser has already run, so a second response on the same
        // instance cannot be parsed.
        execute(jsonData);
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (loginParserListener != null) {
            if (aBoolean) {
                loginParserListener.loginParserDidReceiveData(loginModelArrayList);
            } else {
                loginParserListener.loginParserDidReceivedProcessingError(msg);
            }
        }
    }

    public interface LoginParserListener {
        void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        void loginParserDidReceivedProcessingError(String error);

        void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);
    }
}
