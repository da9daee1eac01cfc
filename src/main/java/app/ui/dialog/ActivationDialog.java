/*
 * Shows a non-cancelable dialog, centered on screen at 60% of the screen width, whose confirm view
 * opens the activation flow. A click on confirm reaches onClick. Only when listener is set,
 * onClick treats it as an ActivationHost and starts activation from the activity of that host's
 * fragment.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.routelib.utils.UserRouterUtils;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.tower.basekit.utils.common.DensityUtil;

import app.prefs.listeners.ActivationHost;

public class ActivationDialog extends UIDialog implements View.OnClickListener {

    /**
     * Field initializers run after super(...) returns, so this value exists before the constructor
     * body reads it. For example, a 1080 px screen gives (int) 648.0 = 648.
     */
    public int dialogWidth = (int) (DensityUtil.getScreenWidth(context) * 0.60);
    public ActivationListener listener;

    public ActivationDialog(Context context) {
        super(context, R.style.dialog_20);
        setContentView(R.layout.dialog_activation);
        setCancelable(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; 
        lp.width = dialogWidth;
        getWindow().setAttributes(lp);

        TextView tvTitle = findViewById(R.id.tv_title);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_confirm) {
            if (listener != null) {
                ActivationHost host = (ActivationHost) listener;
                UserRouterUtils.INSTANCE.start2Activation(host.fragment.getActivity());
            }
        }
    }


    public interface ActivationListener {
    }
}
