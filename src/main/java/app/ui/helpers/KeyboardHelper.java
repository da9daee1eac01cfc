/*
 * Toggles the soft keyboard through the application-wide InputMethodManager, returning quietly
 * when that service is unavailable.
 */
package app.ui.helpers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.Utils;

public final class KeyboardHelper {

    /**
     * Static int shared by all callers; the method below neither reads nor writes it.
     */
    public static int keyboardFlag;

    public static void toggleKeyboard(){
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm==null){
            return;
        }
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,0);
    }
}
