package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static helpers the screens share.
 */
public class Utility {

    /**
     * The typeface of the screens' plain texts.
     */
    public static Typeface normalText(Context context) {
        // The context is not used; every call returns the same system typeface.
        return Typeface.SANS_SERIF;
    }

    /**
     * A progress dialog with the given message; the caller shows and cancels it.
     */
    public static ProgressDialog GetProcessDialogNew(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable; RouteStart's network step
        // sets exactly this null.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
