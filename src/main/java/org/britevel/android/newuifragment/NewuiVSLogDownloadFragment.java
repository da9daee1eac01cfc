/*
 * Shows the vehicle's flight log entries in a sorted list and runs the log actions: delete every
 * log on the vehicle, share local files, refresh the list, and per-entry download, share or
 * delete. The header icons and the options menu lead to the same actions. LogDownloadEvent and
 * DirectoryEvent arrive on the main thread through EventBus and drive the progress UI.
 * List-refresh and directory-removal progress go through the base class calls startParamsRefresh,
 * onParamReceived and onParamsRefreshEnded, while a file download uses progressDialog. When a
 * refresh or download ends, the entries are read again from attributeStore through
 * onParametersUpdated. initViews must run first, because it registers for events and sets
 * viewCreated2, and both event handlers drop events until then.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tower.support.FileUtils;
import app.ui.DialogYesHandler;
import app.ui.LogEntryComparator;
import app.ui.ShareLogDialogListener;
import app.ui.dialog.LogProgressHelper;
import app.dialog2.ActionDialogListener;
import app.support.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.raltatix.services.android.lib.drone.property.DALogEntries;
import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import events.DirectoryEvent;
import events.LogDownloadEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.dialogs.FileListDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.ui.adapter.VSLogDownloadAdapter;
import org.britevel.android.utils.AppUtil;
import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callbacks.ClearLogCallback;

public final class NewuiVSLogDownloadFragment extends VSBaseFragment implements
        View.OnClickListener, OnItemChildClickListener {

    public static final int REQUEST_CODE = 0;

    public VSLogDownloadAdapter adapter;

    /**
     * Starts empty and is handed to the adapter when the adapter is first built; later reloads
     * pass the store's own entry list to the adapter instead of filling this one.
     */
    public final List<DALogEntry> logEntries = new ArrayList<>();
    /**
     * Set true in initViews and never reset in this class, so after the first view creation the
     * event handlers stay active until onDestroy unregisters the fragment.
     */
    public boolean viewCreated2;

    /**
     * A single dialog shared by the download events and the per-item load button: shown on
     * STATUS_START or when a download is already running, updated on STATUS_PROGRESS, and
     * dismissed on end, timeout or error.
     */
    public final LogProgressHelper progressDialog = new LogProgressHelper(true);

    @Override
    public boolean isParamSyncEnabled() {
        return false;
    }

    @Override
    public void onParametersUpdated(String paramName, Intent syncMessage) {
        // While the store reports busy, the method returns before touching the list, so the
        // adapter keeps its current entries.
        boolean localMode = attributeStore.isBusy();
        if (localMode) {
            return;
        }
        // dataLogEntries is read below without a null check, so the store must hold an object
        // under this key whenever the adapter exists.
        DALogEntries dataLogEntries = (DALogEntries) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.LOG_ENTRY");
        if (this.adapter == null) {
            return;
        }
        List<DALogEntry> entries = dataLogEntries.entries;
        if (entries == null) {
            return;
        }
        // Collections.sort reorders the store's list in place, so the list the adapter receives is
        // already in the comparator's order.
        Collections.sort(entries, LogEntryComparator.instance);
        if (this.adapter != null) {
            this.adapter.setList(entries);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // Only a non-empty result changes the tip, setting text tip5 in opaque red (ARGB
        // 0xFFFF0000); an empty list leaves the previous tip text and color as they were.
        if (!entries.isEmpty()) {
            if (this.refreshTipView != null) {
                this.refreshTipView.setText(R.string.setup_vehicle_set_data_flash_logs_tip5);
                this.refreshTipView.setTextColor(0xFFFF0000);
            }
        }
    }

    /**
     * Cleared in onDestroyView; nothing else in this class reads or writes it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_log_download;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    public ImageView deleteView;

    public ImageView shareView;

    public ImageView refreshView;

    public TextView refreshTipView;

    @Override
    public void initViews(View view) {
        this.deleteView = view.findViewById(R.id.ige_delete_log_entries);
        this.shareView = view.findViewById(R.id.ige_share_log_entries);
        this.refreshView = view.findViewById(R.id.ige_refresh_log_entries);
        this.refreshTipView = view.findViewById(R.id.refresh_logs_tip_tv);

        View viewById =
                view.findViewById(R.id.setup_vehicle_set_log_download_RecyclerView);
        RecyclerView recyclerView = (RecyclerView) viewById;

        // The adapter is built and wired only once. Every new RecyclerView gets a layout manager
        // and the existing adapter below.
        if (this.adapter == null) {
            this.adapter = new VSLogDownloadAdapter();
            if (this.adapter != null) {
                this.adapter.setList(this.logEntries);
            }
            if (this.adapter != null) {
                this.adapter.addChildClickViewIds(R.id.item_load_iv, R.id.item_send_iv, R.id.item_delete_iv);
            }
            if (this.adapter != null) {
                this.adapter.setOnItemChildClickListener(this);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        this.viewCreated2 = true;
        // Registration happens on the first initViews call only, and unregistering happens only in
        // onDestroy, not onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each header icon is wired to onClick only if the inflated layout contains it.
        if (this.deleteView != null) {
            this.deleteView.setOnClickListener(this);
        }
        if (this.shareView != null) {
            this.shareView.setOnClickListener(this);
        }
        if (this.refreshView != null) {
            this.refreshView.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a connection, the log state chooses the result: NONE starts a list refresh through
     * DroneApi unless the store is busy, in which case it shows tip4. LOG_REFRESH and LOG_DOWNLOAD
     * only show a "busy" toast, and any other state returns silently. Without a connection, the
     * "connect first" toast appears only when typeError is true. messageId stays -1 when no toast
     * is due.
     */
    public final void refreshLogsState(boolean typeError) {
        int messageId = -1;
        boolean connected = attributeStore.isConnected();
        if (connected) {
            DALogEntries dataLogEntries = (DALogEntries) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.LOG_ENTRY");
            ProfilesTypeEnum profilesTypeEnum = dataLogEntries.getProfilesType();
            // A missing profile type ends the call without any message.
            if (profilesTypeEnum == null) {
                return;
            }
            switch (profilesTypeEnum) {
                case NONE:
                    //提示刷新
                    boolean localMode = attributeStore.isBusy();
                    if (localMode) {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_set_data_flash_logs_tip4);
                        return;
                    } else {
                        // After the request is sent, the tip turns red with tip5, the same text
                        // onParametersUpdated sets once entries arrive.
                        DroneApi.getInstance().refreshLogRequestList();
                        if (this.refreshTipView != null) {
                            this.refreshTipView.setText(R.string.setup_vehicle_set_data_flash_logs_tip5);
                            this.refreshTipView.setTextColor(0xFFFF0000);
                        }
                    }
                    break;
                case LOG_REFRESH:
                    messageId = R.string.setup_vehicle_set_data_flash_logs_refreshing;
                    break;
                case LOG_DOWNLOAD:
                    messageId = R.string.setup_vehicle_set_data_flash_logs_loading;
                    break;
                default:
                    return;
            }
        } else if (typeError) {
            messageId = R.string.message_tip_connect_drone_before_proceeding;
        }
        if (messageId != -1) {
            ToastShow.INSTANCE.showLongMsg(messageId);
        }
    }


    /**
     * When connected, shows a yes/no dialog whose answer goes to ClearLogCallback. When
     * disconnected, a toast appears only if typeEroor is true; every caller in this class passes
     * true.
     */
    public final void confirmDeleteLogEntries(boolean typeEroor) {
        boolean connected = attributeStore.isConnected();
        if (connected) {
            SupportYesNoDialog.showDialog(getActivity(), "deleteLogEntries_Title_Color_FF0000", getString(R.string.message_logging_failed_sd_clear),
                    getString(R.string.message_logging_failed_sd_clear_tip), ClearLogCallback.INSTANCE);
        } else {
            if (typeEroor) {
                ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Boxing the id into an Integer lets a null view fail all three checks below, so nothing
        // happens for it.
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.ige_delete_log_entries) {
            if (id == null || id != R.id.ige_share_log_entries) {
                if (id != null && id == R.id.ige_refresh_log_entries) {
                    // The refresh icon does not refresh directly: it opens a confirmation dialog
                    // and hands the answer to ActionDialogListener with this fragment and the code
                    // 4.
                    SupportYesNoDialog.show(getChildFragmentManager(), "Download_Title_C_FF0000",
                            getString(R.string.app_public_tips), getString(R.string.setup_vehicle_set_data_flash_logs_tip7),
                            true, false,
                            new ActionDialogListener(this, 4));
                }
            } else {
                FileListDialog.show(getActivity(), "list_file_bin_log_dialog_tag", "", null);
            }
        } else {
            confirmDeleteLogEntries(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }


    /**
     * Uses the fragment's own adapter field, not the adapter argument. getItemOrNull returns null
     * for a position with no entry, and the method then does nothing. The delete, load and send
     * child views each map to one action; any other view id is ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (this.adapter == null) {
            return;
        }
        DALogEntry item = this.adapter.getItemOrNull(position);
        if (item == null) {
            return;
        }
        int id = view.getId();
        if (id != R.id.item_delete_iv) {
            if (id != R.id.item_load_iv) {
                if (id == R.id.item_send_iv) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Sharing needs only the entry's file name and a live activity; it does not
                    // check the vehicle connection.
                    FileUtils.shareDownloadLog(activity, activity.getString(R.string.select_file_to_share), item.getFileName());
                }
            } else {
                int tipId;
                boolean connected = attributeStore.isConnected();
                if (connected) {
                    DALogEntries dataLogEntries = (DALogEntries) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.LOG_ENTRY");
                    ProfilesTypeEnum profilesTypeEnum = dataLogEntries.getProfilesType();
                    if (profilesTypeEnum == null) {
                        return;
                    }
                    switch (profilesTypeEnum) {
                        // Only the idle state asks for a download; the dialog's yes answer goes to
                        // DialogYesHandler with the entry and the code 1.
                        case NONE:
                            String messageString = getString(R.string.setup_vehicle_set_data_flash_logs_tip3, item.getFileName());
                            SupportYesNoDialog.showConfirm(getChildFragmentManager(), getString(R.string.setup_vehicle_set_data_flash_logs_tip2),
                                    messageString, item.size > 90, new DialogYesHandler(item, 1));
                            return;
                        case LOG_REFRESH:
                            tipId = R.string.setup_vehicle_set_data_flash_logs_refreshing;
                            break;
                        case LOG_DOWNLOAD:
                            // A download is already running, so the existing progress dialog is
                            // shown again and no toast is raised.
                            this.progressDialog.show(getActivity(), true);
                            return;
                        default:
                            return;
                    }

                } else {
                    tipId = R.string.message_tip_connect_drone_before_proceeding;
                }
                // Reached only for LOG_REFRESH or when the vehicle is disconnected, the two cases
                // that set tipId.
                ToastShow.INSTANCE.showLongMsg(tipId);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            String messageString = getString(R.string.select_file_to_delete_local, item.getFileName());
            // Deleting an entry asks for confirmation first; ShareLogDialogListener receives the
            // activity, the entry and this fragment to act on the answer.
            SupportYesNoDialog.show(getChildFragmentManager(), "Delete", getString(R.string.menu_delete), messageString,
                    true, false, new ShareLogDialogListener(activity, item, this));
        }
    }

    /**
     * Refresh events drive the base class progress flow, download events drive progressDialog, and
     * other event types are ignored. Events are dropped while the fragment is unavailable or
     * before initViews has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LogDownloadEvent event) {
        if (CommonUtils.isFragmentUnavailable(this)) {
            return;
        }
        if (!this.viewCreated2) {
            return;
        }
        String string;
        if (ProfilesTypeEnum.LOG_REFRESH == event.type) {
            // The title is set before the null-state check, so even a refresh event without a
            // state changes it.
            setProgressTitle(getString(R.string.setup_vehicle_set_data_flash_logs_refreshing));
            if (event.state == null) {
                return;
            }
            switch (event.state) {
                case STATUS_START:
                    //开始
                    startParamsRefresh();
                    break;
                case STATUS_PROGRESS:
                    int currentStep = (int) event.current;
                    int totalSteps = (int) event.total;
                    //进度
                    onParamReceived(currentStep, totalSteps);
                    break;
                case STATUS_END:
                    //结束
                    this.onParametersUpdated("", null);
                    onParamsRefreshEnded(true);
                    break;
                case STATUS_TIMEOUT:
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_timeout);
                    this.onParametersUpdated("", null);
                    onParamsRefreshEnded(true);
                    break;
                case STATUS_ERR:
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
                    this.onParametersUpdated("", null);
                    onParamsRefreshEnded(true);
                    break;
                default:
                    break;
            }
            return;

        } else if (ProfilesTypeEnum.LOG_DOWNLOAD != event.type) {
            return;
        }
        string = getString(R.string.setup_vehicle_set_data_flash_logs_loading_file_name);
        // Every download message starts with this label followed by the event's file name.
        String tips = string + event.fileName;
        if (event.state == null) {
            return;
        }
        switch (event.state) {
            case STATUS_START:
                //开始
                this.progressDialog.setMessage(tips);
                //显示下载窗口
                this.progressDialog.show(getActivity(), true);
                break;
            case STATUS_PROGRESS:
                // Remaining time is the perFrameTime setting multiplied by the frames still to
                // come, truncated to int: total 1000, current 400 and perFrameTime 0.05 give 600 ×
                // 0.05 = 30, which formatDuration turns into text.
                double remainFrames = event.total - event.current;
                int dt = (int) (CacheHelper.INSTANCE.getDownloadLogCfg().getPerFrameTime() * remainFrames);
                // Formatting with Locale.US keeps the number format the same whatever the device
                // locale is.
                Locale locale = Locale.US;
                String msg = getString(R.string.setup_vehicle_set_data_flash_logs_loading_remain_time);
                String h = String.format(locale, msg, AppUtil.Companion.formatDuration(dt));
                this.progressDialog.setMessage(tips + h);
                // With a scale above 1, both counts are divided before the int cast: current
                // 3,000,000, total 5,000,000 and scale 1000 give a progress of 3000 of 5000.
                if (event.scale > 1) {
                    this.progressDialog.setProgress(getActivity(), (int) (event.current / event.scale), (int) (event.total / event.scale));
                } else {
                    //进度
                    this.progressDialog.setProgress(getActivity(), (int) event.current, (int) event.total);
                }
                break;
            case STATUS_END:
                //结束
                this.onParametersUpdated("", null);
                this.progressDialog.setMessage(tips);
                //隐藏下载窗口
                this.progressDialog.dismiss();
                break;
            case STATUS_TIMEOUT:
                //下载超时
                this.onParametersUpdated("", null);
                this.progressDialog.setMessage(tips);
                this.progressDialog.dismiss();
                // After the progress dialog closes, a timeout or an error is reported in its own
                // dialog, which has no listener.
                SupportYesNoDialog.show(getChildFragmentManager(),"Download_TIMEOUT",getString(R.string.vehicle_set_list_log_download),
                        getString(R.string.message_tip_operation_timeout),false,true,null);
                break;
            case STATUS_ERR:
                //下载失败
                this.onParametersUpdated("", null);
                this.progressDialog.setMessage(tips);
                this.progressDialog.dismiss();
                SupportYesNoDialog.show(getChildFragmentManager(),"Download_ERR",getString(R.string.vehicle_set_list_log_download),
                        getString(R.string.message_tip_operation_failed),false,true,null);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the two directory-removal steps, list and delete, and feeds them into the base
     * class progress flow. On success, refreshLogsState(true) then requests a new log list when
     * the vehicle is idle. A null event, type or state returns silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(DirectoryEvent event) {
        if (!this.viewCreated2) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.type == null) {
            return;
        }
        if (event.state == null) {
            return;
        }
        if (ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_1_LIST == event.type || ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_2_DELETE == event.type) {
            switch (event.state) {
                case STATUS_START:
                    setProgressTitle(getString(R.string.message_logging_failed_sd_clear));
                    startParamsRefresh();
                    break;
                case STATUS_PROGRESS:
                    // During progress, the title shows the path currently being removed after the
                    // clear-logs label.
                    setProgressTitle(getString(R.string.message_logging_failed_sd_clear) + ":" + event.path);
                    onParamReceived((int) event.current, (int) event.total);
                    break;
                case STATUS_END:
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
                    onParamsRefreshEnded(true);
                    refreshLogsState(true);
                    break;
                case STATUS_TIMEOUT:
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_timeout);
                    onParamsRefreshEnded(true);
                    break;
                case STATUS_ERR:
                    // On error, the event's path field carries the text to show; an empty path
                    // falls back to the generic failure message.
                    if (!TextUtils.isEmpty(event.path)) {
                        ToastShow.INSTANCE.showLongMsg(event.path);
                    } else {
                        ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
                    }
                    onParamsRefreshEnded(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors the three header icons. The handled items return true, and any other id goes to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_delete_log_entries) {
            //清除文件
            confirmDeleteLogEntries(true);
            return true;

        } else if (id == R.id.menu_refresh_log_entries) {
            //刷新文件
            SupportYesNoDialog.show(getChildFragmentManager(), "Download_Title_C_FF0000",
                    getString(R.string.app_public_tips), getString(R.string.setup_vehicle_set_data_flash_logs_tip7),
                    true, false,
                    new ActionDialogListener(this, 4));
            return true;

        } else if (id != R.id.menu_share_log_entries) {
            return super.onOptionsItemSelected(item);
        } else {
            FileListDialog.show(getActivity(), "list_file_bin_log_dialog_tag", "", null);
            return true;
        }
    }
}
