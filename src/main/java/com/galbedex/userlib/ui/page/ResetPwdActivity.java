package com.galbedex.userlib.ui.page;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.databinding.ActivityResetPwdBinding;
import com.galbedex.userlib.ui.dialog.VerificateImageDialog;
import com.galbedex.userlib.ui.state.ResetPwdViewModel;

/**
 * Password reset: an image code, then an SMS code to the phone, then the new password twice.
 * The observers call the static on...Changed methods (as the app's shared observers do).
 */
public final class ResetPwdActivity extends BaseBindingActivity<ResetPwdViewModel, ActivityResetPwdBinding> {

    public final class ProxyClick {

        /** Asks for an image code first; the bitmap that comes back opens the dialog. */
        public final void getSmsCode() {
            // getViewModel is checked for null on every click, as in next().
            if (getViewModel() != null) {
                getViewModel().requestImageCode();
            }
        }

        public final void next() {
            if (getViewModel() != null) {
                getViewModel().resetPwd();
            }
        }
    }

    private UIDialog dialog;

    public ResetPwdActivity() {
        super(R.layout.activity_reset_pwd);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getMBinding() != null) {
            getMBinding().setClick(new ProxyClick());
            getMBinding().setViewModel(getViewModel());
        }
    }

    @Override
    public void initData() {
        ResetPwdViewModel viewModel = getViewModel();
        if (viewModel == null) {
            return;
        }
        // These observers use this activity as owner, so they stop at destroy. A code set in the
        // dialog triggers the SMS request.
        viewModel.getImageBitmap().observe(this, bitmap -> onCodeImageChanged(this, bitmap));
        viewModel.getImageCode().observe(this, code -> onMessageChanged(this, code));
        viewModel.getResetSuccess().observe(this, success -> onResultChanged(this, success));
    }

    /** The image code the user typed: asks for the SMS code with it. */
    public static void onMessageChanged(ResetPwdActivity activity, String code) {
        if (activity.getViewModel() != null) {
            // Every image code set on getImageCode sends one SMS request, including a repeat of
            // the same code.
            activity.getViewModel().requestSmsCode(code);
        }
    }

    /** A new image code arrived: shown in the (one, reused) image-code dialog. */
    public static void onCodeImageChanged(ResetPwdActivity activity, Bitmap bitmap) {
        activity.showDialog(bitmap);
    }

    /** The reset went through: back to the login screen. */
    public static void onResultChanged(ResetPwdActivity activity, Boolean success) {
        // A null or false result leaves the screen open for another try.
        if (success != null && success) {
            activity.finish();
        }
    }

    private void showDialog(Bitmap bitmap) {
        // The dialog is built once and reused. Later bitmaps only replace its image.
        if (dialog == null) {
            VerificateImageDialog imageDialog = new VerificateImageDialog(this);
            imageDialog.setDelegate(new VerificateImageDialog.Delegate() {
                @Override
                public void onConfirm(String content) {
                    // The dialog is dismissed first because setValue runs onMessageChanged at once
                    // on this thread, starting the SMS request.
                    dialog.dismiss();
                    if (getViewModel() != null) {
                        getViewModel().getImageCode().setValue(content);
                    }
                }

                @Override
                public void onReset() {
                    if (getViewModel() != null) {
                        // The new image comes back through getImageBitmap into showDialog, which
                        // only swaps the picture while the dialog is showing.
                        getViewModel().requestImageCode();
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog = imageDialog;
        }
        ((VerificateImageDialog) dialog).setImage(bitmap);
        // A refreshed image goes into the dialog already showing instead of opening it again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
