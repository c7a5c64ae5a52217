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
     * Opens the SFPLAYNET preferences file with mode 0, which is MODE_PRIVATE.
     */
    public void openPrefs(Context context) {
        context.getSharedPreferences("SFPLAYNET", 0);
    }
}
