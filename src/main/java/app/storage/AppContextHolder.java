/*
 * Static slot for an instance carrying an Android Context, assigned elsewhere.
 */
package app.storage;

import android.content.Context;

public class AppContextHolder {
    public static AppContextHolder instance;
    public Context context;

}
