/*
 * Registration screen with a two-step code flow. "Get code" first requests an image code, and each
 * bitmap that arrives is shown in a VerificateImageDialog. Confirming writes the typed text into
 * the view model's imageCode LiveData, whose observer then asks for the SMS code. registerSuccess
 * becoming true closes the screen. The dialog is created once and reused.
 */
package com.galbedex.userlib.ui.page;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.databinding.ActivityRegisterBinding;
import com.galbedex.userlib.ui.dialog.VerificateImageDialog;
import com.galbedex.userlib.ui.state.RegisterViewModel;

public final class RegisterActivity extends BaseBindingActivity<RegisterViewModel, ActivityRegisterBinding> {

    public final class ProxyClick {

        public final void register() {
            if (getViewModel() != null) {
                getViewModel().register();
            }
        }

        public final void getSmsCode() {
            if (getViewModel() != null) {
                // Despite the method's name, this asks for the image code only; the SMS request
                // follows later, after the dialog is confirmed.
                getViewModel().requestImageCode();
            }
        }
    }

    /**
     * Created lazily on the first bitmap and kept for the life of the activity, so a reset or a
     * repeat request reuses the same dialog.
     */
    private UIDialog dialog;

    public RegisterActivity() {
        super(R.layout.activity_register);
    }


    /** The image-code observer's step: the confirmed image code asks for the SMS code. */
    public static void requestSmsCode(RegisterActivity activity, String t) {
        if (activity.getViewModel() != null) {
            activity.getViewModel().requestSmsCode(t);
        }
    }

    @Override
    public void initData() {
        if (getViewModel() != null) {
            LiveData<Bitmap> imageBitmap = getViewModel().getImageBitmap();
            if (imageBitmap != null) {
                // Every new bitmap, including one produced by the dialog's reset, goes through
                // showDialog.
                imageBitmap.observe(this, (Observer<Bitmap>) RegisterActivity.this::showDialog);
            }
        }

        // Any value set on imageCode, here from the dialog's confirm, triggers an SMS request with
        // that text. A blank confirm sends "".
        getViewModel().getImageCode().observe(this, (Observer<String>) t -> requestSmsCode(RegisterActivity.this, t));

        if (getViewModel() != null) {
            LiveData<Boolean> registerSuccess = getViewModel().getRegisterSuccess();
            if (registerSuccess != null) {
                registerSuccess.observe(this, (Observer<Boolean>) b -> {
                    // Only true finishes the activity; false leaves the form open.
                    if (b) {
                        finish();
                    }
                });
            }
        }
    }

    private void showDialog(Bitmap bitmap) {
        // The delegate is attached only when the dialog is first built.
        if (dialog == null) {
            dialog = new VerificateImageDialog(this);
            ((VerificateImageDialog) dialog).setDelegate(new VerificateImageDialog.Delegate() {

                @Override
                public void onConfirm(String content) {
                    if (dialog != null) {
                        // The dialog is dismissed before imageCode changes, so it is already
                        // closed when the SMS request starts.
                        dialog.dismiss();
                    }
                    MutableLiveData<String> imageCode;
                    if (getViewModel() != null) {
                        imageCode = getViewModel().getImageCode();
                    } else {
                        imageCode = null;
                    }
                    if (imageCode != null) {
                        // setValue runs on the main thread here, because it is called from a click
                        // callback, and it synchronously notifies the imageCode observer above.
                        imageCode.setValue(content);
                    }
                }

                @Override
                public void onReset() {
                    if (getViewModel() != null) {
                        // The new bitmap comes back through the imageBitmap observer, which calls
                        // showDialog again and replaces the picture in the open dialog.
                        getViewModel().requestImageCode();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel only closes the dialog; imageCode is left unchanged, so no SMS
                    // request is made.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        if (dialog instanceof VerificateImageDialog) {
            ((VerificateImageDialog) dialog).setImage(bitmap);
        }

        // show stays true when the dialog is already showing, so show() runs only when the dialog
        // exists but is hidden. For example, on a reset the dialog is visible, so only its image
        // changes.
        boolean show = true;
        if (dialog != null && !dialog.isShowing()) {
            show = false;
        }
        if (!show) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The click proxy and the view model are put on the binding for the layout's expressions;
        // each step is skipped if there is no binding.
        if (getMBinding() != null) {
            getMBinding().setClick(new ProxyClick());
        }
        if (getMBinding() != null) {
            getMBinding().setViewModel(getViewModel());
        }
    }


}
