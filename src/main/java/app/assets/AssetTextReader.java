package app.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextReader {
    private static final String TAG = "RR";

    /**
     * The asset's text, or null when it can't be read whole.
     */
    public static String readAsset(Context context, String uri) {
        StringBuilder builder = new StringBuilder();
        InputStreamReader isr=null;
        BufferedReader reader = null;
        try {
            AssetManager mgr = context.getAssets();
            isr = new InputStreamReader(mgr.open(uri));
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(isr);
            closeQuietly(reader);
        }
        return builder.toString();
    }
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}
