/*
 * Runs one HTTP request on a new thread for each executeRequest call and reads the whole body into
 * memory. It then posts either the bytes or an error status to the listener through a Handler on
 * the main looper. setListener has to come before the answer is posted, because deliver uses
 * whatever listener is set when the posted runnable runs.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Fetches a URL off the main thread; the answer reaches the listener later, on the main thread
public class AsyncLoader {

    public enum RequestMethod {
        GET_HEADER("GET");

        final String httpMethod;

        RequestMethod(String httpMethod) {
            this.httpMethod = httpMethod;
        }
    }

    public enum Status {
        CONNECTION_ERROR, HTTP_ERROR
    }

    public interface Listener {
        void didReceivedError(Status status);

        void didReceivedData(byte[] data);

        void didReceivedProgress(Double progress);
    }

    private final RequestMethod requestMethod;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread builds
     * the loader.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public AsyncLoader(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void executeRequest(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(requestMethod.httpMethod);
                    // Any status other than 200, including other 2xx codes, is reported as
                    // HTTP_ERROR, and the body is not read.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        deliver(Status.HTTP_ERROR, null);
                        return;
                    }
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at end of stream, and each pass appends only the n bytes
                    // just read; a 5000-byte body might arrive as 4096 and then 904.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                    in.close();
                    deliver(null, data.toByteArray());
                } catch (IOException e) {
                    deliver(Status.CONNECTION_ERROR, null);
                }
            }
        }).start();
    }

    private void deliver(final Status error, final byte[] data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error marks success, and data is then the full body, which may be an
                // empty array.
                if (error != null) {
                    listener.didReceivedError(error);
                } else {
                    listener.didReceivedData(data);
                }
            }
        });
    }
}
