/*
 * Small HTTP helpers. One joins a map into a key=value query string, and the other fetches a URL
 * on a background task. The fetched text is handed to the callback through onPostExecute.
 */
package app.speed.remote;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HttpLoader {
    private static final String TAG = "AA";

    public interface Callback {
        void onResult(String json);
    }

    public static String buildQuery(Map<String, String> params) {
        // A null or empty map gives an empty string.
        if (params != null && params.keySet().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String k : params.keySet()) {
                sb.append(k).append("=").append(params.get(k)).append("&");
            }
            // The trailing '&' is removed, so {a=1, b=2} becomes "a=1&b=2", in the map's iteration
            // order.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

    public static void loadUrl(final String url, final Callback callback) {
        Log.e(TAG, "get : " + url);
        // Response lines are appended without separators, so the newlines in the body are dropped.
        StringBuilder sb = new StringBuilder();
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                InputStreamReader isr = null;
                BufferedReader reader = null;
                String line;
                try {
                    URLConnection conn = (new URL(url)).openConnection();
                    conn.connect();
                    isr = new InputStreamReader(conn.getInputStream());
                    reader = new BufferedReader(isr);

                    while((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (Throwable e) {
                    // on failure, whatever was read so far is still returned
                    e.printStackTrace();
                }

                // If closing fails with an IOException, the text read so far is still returned.
                // Any other failure returns an empty string.
                try {
                    if (reader != null) {
                        reader.close();
                        isr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return "";
                }

                try {
                    return sb.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // The callback runs after the background work finishes and receives the collected
                // text, or an empty string.
                callback.onResult(s);
            }
        }.execute();
    }
}
