package fetch.fetcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the values the app keeps in its shared preferences, such as the agent's "id".
 */
public class PrefsHelper {
    private final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public Object getPref(String key) {
        // Callers must cast; the object has the type the value was written with, a String for "id"
        // as RouteStart writes it.
        return preferences.getAll().get(key);
    }
}
