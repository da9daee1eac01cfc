/*
 * Dispatches a view click by kind to one of four actions on casted target and extra objects. Kind
 * 0 dismisses a preview activity's dialog, kind 1 either hides a video widget's camera control
 * panel or opens the video popup menu, and kind 2 reports a selected item to a selection adapter's
 * callback. Kinds above 2 open the button channel list popup for a config row. A target or extra
 * of the wrong type throws ClassCastException at click time.
 */
package app.media.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.DialogUtil;

import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo;
import org.britevel.android.view.ButtonConfigAdapter;

import app.view.airlink.ButtonActionMenuListener;
import kotlin.jvm.internal.Intrinsics;
import app.selection.SelectionAdapter;
import app.selection.BaseSelectionAdapter;
import app.video.uart.VideoMenuClickListener;

public final class ViewClickDispatcher implements View.OnClickListener {
    // Selects which of the click actions below is performed
    public final int kind;

    public final Object target;
    public final Object extra;

    public ViewClickDispatcher(Object target, Object extra, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 : {
                Activity activity = (PictureExternalPreviewActivity) target;
                Dialog dialog = (Dialog) extra;
                // Dismissing a dialog whose window is already being torn down can throw, so the
                // dismiss is skipped while the activity is finishing.
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }

                break;
            }
            case 1 : {
                FullWidgetUartLinkVideo videoWidget = (FullWidgetUartLinkVideo) target;
                View rootView = (View) extra;
                Intrinsics.checkNotNullParameter(videoWidget, "this$0");
                Intrinsics.checkNotNullParameter(rootView, "$view");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                View cameraControl = rootView.findViewById(R.id.cameraControl);
                Intrinsics.checkNotNullExpressionValue(cameraControl, "rootView.findViewById(R.id.cameraControl)");
                // A click while cameraControl is visible only hides it. Otherwise a popup menu
                // anchored at the clicked view opens, and its listener gets cameraControl, the
                // widget and the root view to act on the chosen item.
                if (cameraControl.getVisibility() == View.VISIBLE) {
                    cameraControl.setVisibility(View.GONE);
                } else {
                    PopupMenu popupMenu = new PopupMenu(videoWidget.getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_video, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new VideoMenuClickListener(cameraControl, videoWidget, rootView));
                    popupMenu.show();
                }
                break;
            }
            case 2 : {
                SelectionAdapter<?> adapter = (SelectionAdapter<?>) target;
                Object item = extra;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // The listener is read at click time, so one set after binding still gets the
                // event. item is whatever object was bound as extra, and it may be null.
                BaseSelectionAdapter.SelectionCallback callback = adapter.listener;
                if (callback != null) {
                    callback.onItemSelected(item);
                }
                break;
            }
            default : {
                ButtonConfigAdapter.MyHolder holder = (ButtonConfigAdapter.MyHolder) target;
                ButtonConfigAdapter adapter = (ButtonConfigAdapter) extra;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                DialogUtil dialogUtil = DialogUtil.INSTANCE;
                Context context = holder.context;
                Intrinsics.checkNotNull(context);
                // Unlike PreviewClickDispatcher's default case, this anchors at channelTitleView,
                // inflates menu_button_config and hands picks to a ButtonActionMenuListener.
                // checkNotNull throws when the holder has no context.
                dialogUtil.showListPop(context,
                        adapter.channelTitleView, R.menu.menu_button_config,
                        new ButtonActionMenuListener(holder, adapter))
                        .show();
            }
        }

    }
}
