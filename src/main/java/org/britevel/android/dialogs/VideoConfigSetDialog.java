/*
 * Shows a dialog for choosing the video source type of up to two cameras, with a path field for
 * each. It works on the SelectConnectCfg returned by AppConnectCfg.INSTANCE.copy(), taken when the
 * dialog is constructed. A camera's spinner appears only when that camera's type is above zero,
 * and the second camera's whole row is removed otherwise. Selection changes go to
 * CameraSpinner1Listener and CameraSelectListener, which receive this dialog and the camera
 * configs. refreshPathViews shows, fills and enables each path field from that camera's config.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;

import adapter.CameraSelectAdapter;

import app.ui.dialog.CameraSpinner1Listener;
import app.ui.dialog.CameraSelectListener;
import app.ui.dialog.CloseClickListener;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.CameraCfg;
import org.britevel.android.model.SelectConnectCfg;

public class VideoConfigSetDialog extends BaseDialogFragment {

    /**
     * Bound in onCreateDialog. refreshPathViews dereferences the path fields and reads their
     * context, so it must not run before the view is inflated and attached.
     */
    public View camera2Layout;
    public Spinner spinnerCamera1, spinnerCamera2;
    public EditText pathInput1, pathInput2;

    /**
     * Working copy made in showVideoConfigDialog (or, for a dialog the fragment manager makes
     * again, in the no-argument constructor). It is read in onCreateDialog and refreshPathViews,
     * so it must be set before the dialog is shown.
     */
    public final SelectConnectCfg connectCfg;
    public final static int DEFAULT_POSITION = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = null;
        View view = inflater.inflate(com.galbedex.fly.R.layout.fragment_video_config, null);
        if (view != null) {

             spinnerCamera1 = view.findViewById(com.galbedex.fly.R.id.video_type_spinner1);
             pathInput1 = view.findViewById(com.galbedex.fly.R.id.et_path1);
             spinnerCamera2 = view.findViewById(com.galbedex.fly.R.id.video_type_spinner2);
             pathInput2 = view.findViewById(com.galbedex.fly.R.id.et_path2);
             camera2Layout = view.findViewById(com.galbedex.fly.R.id.video_type_ll2);

            // Closing is handled by CloseClickListener, which receives this fragment.
            view.findViewById(com.galbedex.fly.R.id.buttonClose).setOnClickListener(new CloseClickListener(this));

            final CameraCfg cfgCamera1 = connectCfg.cameraCfg1;
            final CameraCfg cfgCamera2 = connectCfg.cameraCfg2;

            // Both adapters are built before either spinner is set up, because the first spinner's
            // listener needs adapter2 along with both camera configs.
            final ArrayAdapter<SelectCameraEnum> adapter1 = new CameraSelectAdapter(getActivity(), R.layout.spinner_drop_down_video_type_item, cfgCamera1.getSupportChangeCameraList());
            final CameraSelectAdapter adapter2 = new CameraSelectAdapter(getActivity(), R.layout.spinner_drop_down_video_type_item, cfgCamera2.getSupportChangeCameraList());

            // The current type is preselected by looking up its position in the adapter.
            // ArrayAdapter.getPosition returns -1 when that type is not in the supported list. A
            // type of zero or less hides the spinner with INVISIBLE, which keeps its space.
            if (cfgCamera1.getCameraEnum().getType() > 0) {
                spinnerCamera1.setVisibility(View.VISIBLE);
                spinnerCamera1.setAdapter(adapter1);
                spinnerCamera1.setSelection(adapter1.getPosition(cfgCamera1.getCameraEnum()));
                spinnerCamera1.setOnItemSelectedListener(new CameraSpinner1Listener(this,cfgCamera1, cfgCamera2, adapter2));
            } else {
                spinnerCamera1.setVisibility(View.INVISIBLE);
            }

            // For the second camera the whole row is also set to GONE, so it takes no space.
            if (cfgCamera2.getCameraEnum().getType() > 0) {
                spinnerCamera2.setVisibility(View.VISIBLE);
                spinnerCamera2.setAdapter(adapter2);
                spinnerCamera2.setSelection(adapter2.getPosition(cfgCamera2.getCameraEnum()));
                spinnerCamera2.setOnItemSelectedListener(new CameraSelectListener(this, cfgCamera2));
            } else {
                spinnerCamera2.setVisibility(View.INVISIBLE);
                camera2Layout.setVisibility(View.GONE);
            }

            // Runs after the spinners are set up, so the path fields reflect the types currently
            // held in connectCfg.
            refreshPathViews();
            dialogView = view;
        }
        return builder.setView(dialogView).create();
    }

    /**
     * Stores the tag, cancelable flag and callback in BaseDialogFragment's fields; connectCfg is
     * kept exactly as passed in.
     */
    public VideoConfigSetDialog(String tag, SelectConnectCfg connectCfg, boolean cancelable, DialogCallback callback) {
        super.tag = tag;
        this.connectCfg = connectCfg;
        super.cancelable = cancelable;
        super.listener = callback;
    }

    /** For the fragment manager, which makes the dialog again with no arguments and no callback. */
    public VideoConfigSetDialog() {
        // Uses the same tag as showVideoConfigDialog and a fresh config copy, but has no callback,
        // so results from a recreated dialog reach no listener.
        this("video_preferences_dialog_tag", AppConnectCfg.INSTANCE.copy(), false, null);
    }

    /**
     * Takes a new config copy for each dialog. With a null activity the dialog is built and
     * returned but not shown.
     */
    public static VideoConfigSetDialog showVideoConfigDialog(FragmentActivity activity, DialogCallback dialogCallback) {
        SelectConnectCfg connectCfg = AppConnectCfg.INSTANCE.copy();

        VideoConfigSetDialog dialog = new VideoConfigSetDialog("video_preferences_dialog_tag", connectCfg, false, dialogCallback);
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), "video_preferences_dialog_tag");
        }
        return dialog;
    }

    /**
     * For each camera, the path field is visible only when that camera's config uses a custom
     * video path. It then shows getValidCameraPath() and is grey and disabled for the listed
     * types, or white and editable for any other type. content is reused for both cameras.
     */
    public final void refreshPathViews() {
        String content = null;
        CameraCfg cameraCfg1 = connectCfg.cameraCfg1;
        if (cameraCfg1.isCustomVideoPath()) {
            pathInput1.setVisibility(View.VISIBLE);
            content = cameraCfg1.getValidCameraPath();
            pathInput1.setText(content);

            // The same set of types is repeated for camera 2 below, so a type added here must also
            // be added there.
            if (cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL  ||
                    cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR  ||
                    cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL  ||
                    cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR  ||
                    cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR
                        || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR
                        || cameraCfg1.getCameraEnum() == SelectCameraEnum.NORMAL_NPV3 || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C10
                        || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C20
                        || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C01 || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C11VL) {
                pathInput1.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                pathInput1.setEnabled(false);
            }else {
                pathInput1.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                pathInput1.setEnabled(true);
            }
        } else {
            // INVISIBLE keeps the field's space in the layout.
            pathInput1.setVisibility(View.INVISIBLE);
        }

        CameraCfg cameraCfg2 = connectCfg.cameraCfg2;
        if (cameraCfg2.isCustomVideoPath()) {
            pathInput2.setVisibility(View.VISIBLE);
            content = cameraCfg2.getValidCameraPath();
            pathInput2.setText(content);
            // This test reads cameraCfg2's type, so field 2 follows the second camera's type.
            if (cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL  ||
                    cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR  ||
                    cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL  ||
                    cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR  ||
                    cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.NORMAL_NPV3 || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C10
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C20
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C01 || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C11VL) {
                pathInput2.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                pathInput2.setEnabled(false);
            }else {
                pathInput2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                pathInput2.setEnabled(true);
            }
        } else {
            pathInput2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
