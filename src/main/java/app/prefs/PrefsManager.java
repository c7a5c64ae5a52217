/*
 * Keeps one lazily created shared instance whose openPrefs opens the app's private preferences
 * file through the given context.
 */
package app.prefs;

import android.content.Context;

public class PrefsManager {
    public static PrefsManager instance = null;

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public PrefsManager() {

    }

    /**
     * Opens the SFPLAYNET preferences file in MODE_PRIVATE.
     */
    public void openPrefs(Context context) {
        context.getSharedPreferences("SFPLAYNET", Context.MODE_PRIVATE);
    }
}
