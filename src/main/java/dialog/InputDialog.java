package dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import ui.listener.ClickDispatcher;

/**
 * A dialog with two text inputs and an OK button (ClickDispatcher action 3): OK reports both
 * trimmed texts to the listener, or closes it, and dismisses the dialog.
 */
public class InputDialog extends AppCompatDialog {
    public static final int DEFAULT_STATE = 0;

    /** Reports the two texts on OK; close() when the dialog is left without them. */
    public interface OnInputListener {
        void onConfirm(String first, String second, boolean confirmed);

        void close();
    }

    public EditText firstInput;
    public EditText secondInput;
    /**
     * The constructor leaves these null and false; the OK handling is what fills them.
     */
    public String firstValue;
    public String secondValue;
    public boolean confirmed;
    public OnInputListener listener;

    public InputDialog(Context context, String title, OnInputListener listener) {
        super(context);
        this.listener = listener;
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        firstInput = new EditText(context);
        secondInput = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // OK goes through ClickDispatcher as action 3 on this dialog. It works through the public
        // fields above, so they must stay reachable.
        ok.setOnClickListener(new ClickDispatcher(this, 3));
        layout.addView(firstInput);
        layout.addView(secondInput);
        layout.addView(ok);
        setContentView(layout);
    }
}
