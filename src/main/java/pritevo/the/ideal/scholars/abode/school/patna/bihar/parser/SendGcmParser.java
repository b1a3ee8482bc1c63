/*
 * Registers the device's push token and IMEI for a login with the server through a single GET
 * request sent by AsyncLoader. Connection errors go straight to the listener. Any body that
 * arrives is logged and then passed through this AsyncTask, whose doInBackground returns true
 * without reading it, so every delivered response is reported as success.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.AsyncLoader;

public class SendGcmParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private Context context;
    private String msg;
    public GCMParserListener gcmParserListener;
    private AsyncLoader asyncLoader;
    private static final String METHOD_SEND_GCM = "http://portal.example/MobileApp/User/Service?";

    public SendGcmParser(Context context) {
        this.context = context;
    }

    public void setGcmParserListener(GCMParserListener gcmParserListener) {
        this.gcmParserListener = gcmParserListener;
    }

    /**
     * Only the first entry of loginid is sent, so the list must hold at least one element or
     * get(0) throws IndexOutOfBoundsException.
     */
    public void sendGCMDetails(ArrayList<String> loginid, String registrationToken, String IMEI) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        Log.d("Hello", METHOD_SEND_GCM + "loginid=" + loginid.get(0) + "&imeino=" + IMEI + "&deviceid=" + registrationToken + "&sid=" + "16");
        asyncLoader.executeRequest(METHOD_SEND_GCM + "loginid=" + loginid.get(0) + "&imeino=" + IMEI + "&deviceid=" + registrationToken + "&sid=" + "16");
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        if (gcmParserListener != null) {
            gcmParserListener.gcmParserDidReceivedConnectionError(status);
        }
    }

    @Override
    public void didReceivedData(byte[] data) {
        String jsonData = new String(data);
        Log.v("GCM PARSER", "didReceivedData is " + jsonData);
        // Starting the task moves the success callback to onPostExecute on the main thread. A
        // second call on the same instance throws IllegalStateException.
        execute(jsonData);
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (gcmParserListener != null) {
            if (aBoolean) {
                // aBoolean is always true here, since doInBackground returns nothing else.
                gcmParserListener.gcmParserDidReceiveData(aBoolean);
            } else {
                gcmParserListener.gcmParserDidReceivedProcessingError("try again");
            }
        }
    }

    public interface GCMParserListener {
        void gcmParserDidReceivedConnectionError(AsyncLoader.Status status);

        void gcmParserDidReceivedProcessingError(String error);

        void gcmParserDidReceiveData(Boolean aBoolean);
    }
}
