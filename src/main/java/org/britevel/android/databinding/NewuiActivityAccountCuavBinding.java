/*
 * Gives typed access to layout newui_activity_account_cuav, with the same thirteen fields, types
 * and lookup order as NewuiActivityAccountBtBinding but bound to a different layout file. inflate
 * builds the tree and passes its root to bind. bind checks each ID in field order and either
 * returns a binding with every field set or throws NullPointerException naming the first ID that
 * could not be found.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_account_cuav, as the Android view-binding generator writes it.
 */
public final class NewuiActivityAccountCuavBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSurveyIn;

    @NonNull
    public final TextView tvRecordInfo;

    @NonNull
    public final TextView tvMsgSeen;

    @NonNull
    public final TextView tvRtcmSatellite;

    /**
     * checkboxAutoConfig, checkboxM8p130p, checkboxShowSaveBtn and checkboxShowReceive follow the
     * first four text views in both the fields and the lookups.
     */
    @NonNull
    public final CheckBox checkboxAutoConfig;

    @NonNull
    public final CheckBox checkboxM8p130p;

    @NonNull
    public final CheckBox checkboxShowSaveBtn;

    @NonNull
    public final CheckBox checkboxShowReceive;

    @NonNull
    public final TextView tlogHeaderLookFilterTv;

    /**
     * The four tv_btn text views are the last lookups.
     */
    @NonNull
    public final TextView tvBtnOpen;

    @NonNull
    public final TextView tvBtnSurveyIn;

    @NonNull
    public final TextView tvBtnSave;

    @NonNull
    public final TextView tvBtnRightClear;

    /**
     * Private; instances come only from bind, after every lookup succeeded.
     */
    private NewuiActivityAccountCuavBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSurveyIn, @NonNull TextView tvRecordInfo, @NonNull TextView tvMsgSeen, @NonNull TextView tvRtcmSatellite, @NonNull CheckBox checkboxAutoConfig, @NonNull CheckBox checkboxM8p130p, @NonNull CheckBox checkboxShowSaveBtn, @NonNull CheckBox checkboxShowReceive, @NonNull TextView tlogHeaderLookFilterTv, @NonNull TextView tvBtnOpen, @NonNull TextView tvBtnSurveyIn, @NonNull TextView tvBtnSave, @NonNull TextView tvBtnRightClear) {
        this.rootView = rootView;
        this.tvSurveyIn = tvSurveyIn;
        this.tvRecordInfo = tvRecordInfo;
        this.tvMsgSeen = tvMsgSeen;
        this.tvRtcmSatellite = tvRtcmSatellite;
        this.checkboxAutoConfig = checkboxAutoConfig;
        this.checkboxM8p130p = checkboxM8p130p;
        this.checkboxShowSaveBtn = checkboxShowSaveBtn;
        this.checkboxShowReceive = checkboxShowReceive;
        this.tlogHeaderLookFilterTv = tlogHeaderLookFilterTv;
        this.tvBtnOpen = tvBtnOpen;
        this.tvBtnSurveyIn = tvBtnSurveyIn;
        this.tvBtnSave = tvBtnSave;
        this.tvBtnRightClear = tvBtnRightClear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityAccountCuavBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityAccountCuavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach false so the inflater can build layout parameters while
        // still returning the layout root for bind.
        View root = inflater.inflate(R.layout.newui_activity_account_cuav, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; attaching after inflation keeps bind
            // working on the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityAccountCuavBinding bind(@NonNull View rootView) {
        int id;
        // id names the lookup in progress. Example: if checkbox_show_receive is missing, seven
        // lookups succeed, the message names checkbox_show_receive, and the five text views after
        // it are never checked.
        missingId: {
            id = R.id.tvSurveyIn;
            TextView tvSurveyIn = ViewBindings.findChildViewById(rootView, id);
            if (tvSurveyIn == null) {
                break missingId;
            }
            id = R.id.tvRecordInfo;
            TextView tvRecordInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordInfo == null) {
                break missingId;
            }
            id = R.id.tvMsgSeen;
            TextView tvMsgSeen = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgSeen == null) {
                break missingId;
            }
            id = R.id.tvRtcmSatellite;
            TextView tvRtcmSatellite = ViewBindings.findChildViewById(rootView, id);
            if (tvRtcmSatellite == null) {
                break missingId;
            }
            id = R.id.checkbox_auto_config;
            CheckBox checkboxAutoConfig = ViewBindings.findChildViewById(rootView, id);
            if (checkboxAutoConfig == null) {
                break missingId;
            }
            id = R.id.checkbox_m8p_130p;
            CheckBox checkboxM8p130p = ViewBindings.findChildViewById(rootView, id);
            if (checkboxM8p130p == null) {
                break missingId;
            }
            id = R.id.checkbox_show_save_btn;
            CheckBox checkboxShowSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkboxShowSaveBtn == null) {
                break missingId;
            }
            id = R.id.checkbox_show_receive;
            CheckBox checkboxShowReceive = ViewBindings.findChildViewById(rootView, id);
            if (checkboxShowReceive == null) {
                break missingId;
            }
            id = R.id.tlog_header_look_filter_tv;
            // A view of another class under this ID fails with ClassCastException rather than the
            // missing-view exception.
            TextView tlogHeaderLookFilterTv = ViewBindings.findChildViewById(rootView, id);
            if (tlogHeaderLookFilterTv == null) {
                break missingId;
            }
            id = R.id.tv_btnOpen;
            TextView tvBtnOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnOpen == null) {
                break missingId;
            }
            id = R.id.tv_btnSurveyIn;
            TextView tvBtnSurveyIn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnSurveyIn == null) {
                break missingId;
            }
            id = R.id.tv_btnSave;
            TextView tvBtnSave = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnSave == null) {
                break missingId;
            }
            id = R.id.tv_btnRightClear;
            TextView tvBtnRightClear = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnRightClear == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new NewuiActivityAccountCuavBinding((LinearLayout) rootView, tvSurveyIn, tvRecordInfo, tvMsgSeen, tvRtcmSatellite, checkboxAutoConfig, checkboxM8p130p, checkboxShowSaveBtn, checkboxShowReceive, tlogHeaderLookFilterTv, tvBtnOpen, tvBtnSurveyIn, tvBtnSave, tvBtnRightClear);
        }
        // The message carries the full resource name, for example ending in
        // id/checkbox_show_receive.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
