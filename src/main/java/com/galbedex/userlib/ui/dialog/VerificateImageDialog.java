/*
 * A centered, wrap-sized dialog that shows a verification image above a text field. None of its
 * three controls acts on its own: confirm passes the trimmed text to a caller-set Delegate,
 * tapping the image asks it for a new image, and cancel asks it to close. Until setDelegate is
 * called, every tap is ignored. The caller supplies the picture through setImage.
 */
package com.galbedex.userlib.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.userlib.R;

import kotlin.text.StringsKt;

public final class VerificateImageDialog extends UIDialog {

    /**
     * The dialog never dismisses itself on any of these callbacks, so the implementer decides when
     * to close it.
     */
    public interface Delegate {
        void onConfirm(String content);

        void onReset();

        void onCancel();
    }

    private EditText editContent;
    private ImageView ivVerificate;
    private Delegate delegate;

    public VerificateImageDialog(Context context) {
        super(context, R.style.dialog_20);
        setContentView(R.layout.dialog_verificate_image);
        // Because the dialog is cancelable, the back key can close it without Delegate.onCancel
        // being called.
        setCancelable(true);
        // The view lookups must run after setContentView; before the layout is inflated they would
        // all return null.
        initView(context);
    }

    private final void initView(Context context) {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // -2 is WRAP_CONTENT, so the window sizes to the layout and sits in the centre of the
        // screen.
        lp.height = -2;
        lp.width = -2;
        window = getWindow();
        window.setAttributes(lp);

        // Both fields stay null if the ids are missing, and setImage and handleConfirm tolerate
        // that.
        ivVerificate = (ImageView) findViewById(R.id.iv_verificate);
        editContent = (EditText) findViewById(R.id.edit_content);

        View btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> handleCancel(this, v));
        }

        View btnConfirm = findViewById(R.id.btn_confirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> handleConfirm(this, v));
        }

        // This local shadows the field but finds the same view, so tapping the picture itself
        // requests a reset.
        View ivVerificate = findViewById(R.id.iv_verificate);
        if (ivVerificate != null) {
            ivVerificate.setOnClickListener(v -> handleReset(this, v));
        }
    }

    /**
     * The delegate is read at click time, so a delegate set after construction still receives the
     * taps.
     */
    public static void handleReset(VerificateImageDialog this$0, View it) {
        if (this$0.delegate != null) {
            Delegate delegate = this$0.delegate;
            delegate.onReset();
        }
    }

    public static void handleCancel(VerificateImageDialog this$0, View it) {
        if (this$0.delegate != null) {
            Delegate delegate = this$0.delegate;
            delegate.onCancel();
        }
    }

    /**
     * Any missing piece along the chain gives an empty string instead of null. For example, "
     * ab12 " is sent as "ab12", and a blank field sends "".
     */
    private static final void handleConfirm(VerificateImageDialog this$0, View it) {
        if (this$0.delegate != null) {
            Delegate delegate = this$0.delegate;
            EditText editText = this$0.editContent;
            Editable text;
            String obj;
            CharSequence trimmed;
            String str;
            if (editText == null || (text = editText.getText()) == null || (obj = text.toString()) == null) {
                str = null;
            } else {
                trimmed = StringsKt.trim((CharSequence) obj);
                str = trimmed.toString();
            }
            if (str == null) {
                str = "";
            }
            delegate.onConfirm(str);
        }
    }

    /**
     * Replaces any earlier delegate; passing null makes all three controls do nothing.
     */
    public final void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only swaps the picture; it neither shows the dialog nor clears the typed text.
     */
    public final void setImage(Bitmap image) {
        if (ivVerificate != null) {
            ivVerificate.setImageBitmap(image);
        }
    }
}
