/*
 * Base activity that sets up a full-screen window and then calls the subclass's two-argument
 * onCreate. It also hides the soft keyboard when a touch lands outside a focused EditText.
 * Runtime-permission results go to callbacks stored in PermissionManager by request code, and a
 * loading dialog is driven by LiveData. The final onCreate fixes the order: window flags, title
 * removal, fragment and input managers, getContentView, then the subclass hook, so subclasses can
 * use both managers from their first line. checkSelfPermissions stores a callback under its code
 * and onRequestPermissionsResult removes it, so each code can have one pending request at a time.
 */
package org.britevel.android.newuibase;

import text.TextBuilder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import org.britevel.android.newuidialogs.LoadingDialogUI;

import app.ui.helpers.KeyboardHelper;

import support.DefaultPermissionCallback;
import support.PermissionManager;
import support.PermissionCallback;
import support.LoadingWidgetInterface;

public abstract class NewUIBaseActivity extends AppCompatActivity {
    public InputMethodManager inputMethodManager;
    public FragmentManager fragmentManager;
    /**
     * May return null; then no content view is set, and the subclass must set one in its onCreate
     * hook.
     */
    public abstract View getContentView();

    /**
     * Called last in the framework onCreate, after the window is configured and both managers are
     * assigned.
     */
    public abstract void onCreate(FragmentManager manager, Bundle savedInstanceState);

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content draws behind the transparent status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // A color of 0 is fully transparent, so the layout beneath shows through the status bar.
        this.getWindow().setStatusBarColor(0);
        // It must be requested before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.fragmentManager = this.getSupportFragmentManager();
        this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View contentView = this.getContentView();
        if (null != contentView) {
            this.setContentView(contentView);
        }

        this.onCreate(this.fragmentManager, savedInstanceState);
    }

    /**
     * Returns true without calling super when it only drops focus, so the view under the finger
     * does not receive that gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is checked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = this.getCurrentFocus();
            if (null != focusView) {
                if (this.isShouldHideInput(focusView, event)) {
                    Window window = this.getWindow();
                    View decorView = window.getDecorView();
                    // Lets the decor view take focus in touch mode when the EditText gives it up.
                    decorView.setFocusableInTouchMode(true);
                    focusView.clearFocus();
                    if (null != this.inputMethodManager) {
                        this.inputMethodManager.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    return true;
                }

                // Reached when no keyboard is judged open or the touch is inside the field. Focus
                // is still dropped and the down event consumed, so a tap on the focused field
                // itself also clears its focus.
                if (focusView instanceof EditText) {
                    focusView.clearFocus();
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public boolean dispatchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returns true only when v is an EditText, a keyboard is estimated to be open, and the touch
     * lies outside v's bounds. The keyboard height is the part of the decor view below the visible
     * display frame, minus the baseline stored in KeyboardHelper.keyboardFlag.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            View decorView = getWindow().getDecorView();
            int keyboardHeight;
            if (decorView != null) {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                Log.d("KeyboardUtils",
                        TextBuilder.of("getDecorViewInvisibleHeight: ").append(decorView.getBottom() - rect.bottom).toString());
                int invisibleHeight = Math.abs(decorView.getBottom() - rect.bottom);
                Resources system = Resources.getSystem();
                int identifier = system.getIdentifier("navigation_bar_height", "dimen", "android");
                // Heights up to the navigation bar height are remembered as the baseline, not a keyboard
                if (invisibleHeight > (identifier != 0 ? system.getDimensionPixelSize(identifier) : 0)) {
                    // Example: with a 130 px navigation bar, a first reading of 130 stores 130 as
                    // the baseline and yields 0. A later reading of 930 then yields 930 - 130 =
                    // 800, which counts as an open keyboard. Without the navigation bar resource
                    // the threshold is 0.
                    keyboardHeight = invisibleHeight - KeyboardHelper.keyboardFlag;
                } else {
                    KeyboardHelper.keyboardFlag = invisibleHeight;
                    keyboardHeight = 0;
                }
            } else {
                keyboardHeight = 0;
            }
            if (keyboardHeight > 0) {
                int[] l = new int[]{0, 0};
                v.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // Bounds are exclusive, so a touch exactly on an edge counts as outside.
                boolean x = event.getX() > (float)left && event.getX() < (float)right;
                boolean y = event.getY() > (float)top && event.getY() < (float)bottom;
                return !x || !y;
            }
        }
        return false;
    }

    /**
     * Built while the activity is constructed, so the observer in its constructor is registered
     * before onCreate. It receives values only while the activity is at least started.
     */
    public final LoadingWidget loadingWidget = new LoadingWidget();

    public LoadingWidgetInterface getDefaultLoadingWidget() {
        return this.loadingWidget;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the callback frees the request code for reuse. Results for codes with no stored
        // callback are ignored here.
        PermissionCallback callback = PermissionManager.getInstance().callbacks.remove(requestCode);
        if (callback != null) {
            ArrayList<String> deniedPermissions = new ArrayList<>();

            for(int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                // Any value other than PERMISSION_GRANTED counts as denied.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }

            // An empty grantResults array, as when the request is cancelled, is reported as a
            // denial with an empty list.
            if (!deniedPermissions.isEmpty() || grantResults.length == 0) {
                callback.onDenied(deniedPermissions.toArray(new String[0]));
            } else {
                callback.onGranted();
            }
        }

    }

    /**
     * Falls back to DefaultPermissionCallback when callback is null. Below API level M, granted
     * stays true, so onGranted runs at once with no request. If any permission is missing and the
     * code already has a pending callback, onError is called and nothing is requested. Otherwise
     * the system request starts and the callback waits in PermissionManager.
     */
    public void checkSelfPermissions(int requestCode, String msg, PermissionCallback callback, String... permissions) {
        PermissionManager manager = PermissionManager.getInstance();
        if (callback == null) {
            callback = new DefaultPermissionCallback(manager);
        }
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Stops at the first missing permission. The request below still asks for the
                // whole list, including permissions already granted.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        } else {
            Log.w("NewUIPermissionManager", "hasPermissions: API version < M, returning true by default");
        }
        if (granted) {
            callback.onGranted();
        } else if (manager.callbacks.containsKey(requestCode)) {
            callback.onError(new IllegalArgumentException("requestCode\u5df2\u5b58\u5728"));
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            // The result is delivered asynchronously, so storing the callback after the request
            // still comes before onRequestPermissionsResult looks it up.
            manager.callbacks.put(requestCode, callback);
        }
    }

    public void checkSelfPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        this.checkSelfPermissions(requestCode, "", callback, permissions);
    }

    public void checkBluetoothPermissions(PermissionCallback callback) {
        // Each group uses a fixed code (10002, 10003, 10005), so repeating the same check before
        // its result arrives ends in onError.
        this.checkSelfPermissions(10002, callback, "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN");
    }

    public void checkLocationPermission(PermissionCallback callback) {
        this.checkSelfPermissions(10003, callback, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "android.permission.WRITE_EXTERNAL_STORAGE");
    }
    public void checkStoragePermissions(PermissionCallback callback) {
        this.checkSelfPermissions(10005, callback, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Shows a non-cancelable LoadingDialogUI while loadingState holds 0 and dismisses it for any
     * other value.
     */
    public class LoadingWidget implements LoadingWidgetInterface {
        public LoadingDialogUI dialogFragment;
        public boolean showing;
        public final MutableLiveData<Integer> loadingState = new MutableLiveData<>();

        public LoadingWidget() {
            this.showing = false;
            loadingState.observe(NewUIBaseActivity.this, new Observer() {
                public void onChanged(Object value) {
                    Integer loadingState = (Integer)value;
                    // Example: posting 0 twice shows one dialog, because the second call returns
                    // early on showing. Posting 1 then dismisses it, clears dialogFragment and
                    // sets showing to false.
                    boolean isLoading = loadingState == 0;
                    DialogFragment dialog = dialogFragment;
                    if (isLoading) {
                        if (showing) {
                            return;
                        }

                        LoadingDialogUI loadingDialog = new LoadingDialogUI();
                        loadingDialog.setCancelable(false);
                        // The fixed tag names this dialog inside the activity's fragment manager.
                        loadingDialog.show(NewUIBaseActivity.this.getSupportFragmentManager(), "DefaultLoadingWidget");
                        dialogFragment  = loadingDialog;
                    } else if (null != dialog) {
                        dialog.dismiss();
                        dialogFragment = null;
                    }

                    showing = isLoading;
                }
            });
        }
    }
}
