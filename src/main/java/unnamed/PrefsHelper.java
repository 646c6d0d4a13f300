/*
 * Reads and writes strings in a private SharedPreferences file named by module. With a null
 * context no file is opened, so writes do nothing and getString returns the default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context ctx, String module) {
        if (ctx != null) {
            preferences = ctx.getSharedPreferences(module, Context.MODE_PRIVATE);
        }
    }

    /**
     * Creates the editor once and reuses it for every later write.
     */
    public final void createEditor() {
        if (preferences == null) {
            return;
        }
        if (editor == null) {
            editor = preferences.edit();
        }
    }

    public String getString(String key, String defVal) {
        if (preferences != null) {
            return preferences.getString(key, defVal);
        }
        return defVal;
    }

    /**
     * defVal is the value stored; each write is committed synchronously.
     */
    public void putString(String key, String defVal) {
        createEditor();
        if (editor == null) {
            return;
        }
        editor.putString(key, defVal);
        commit();
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
        }
    }
}
