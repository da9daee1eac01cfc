/*
 * Drives a non-cancelable dialog for recording, choosing or typing audio and handing it to an
 * AudioSender for sending. Holding the loop or single button starts the static record manager, and
 * release stops it after a short delay. A CachedPath event delivered on the main thread then
 * stores the resulting file in AudioSender's loopFile or singleFile and restarts sending. Chosen
 * audio files (also CachedPath events) and text from an input dialog are first converted into a
 * temp voice file through AudioSender.callback, with a progress dialog shown until a listener
 * dismisses it. open() must follow construction to supply the activity and recorder, since most
 * handlers return early while the recorder is null; dismiss() clears both and unregisters from the
 * event bus.
 */
package org.britevel.android.dialogs;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.rtk.AudioSender;
import app.rtk.ConfigFileCallback;
import app.rtk.ModelFileCallback;
import app.model.CachedPath;
import app.audio.AudioTranscoder;
import app.audio.TtsToMp3Task;
import app.tower.support.FileUtils;
import app.ui.dialog.ProgressHelper;

import util.CollectionUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;


import app.selection.SelectionAdapter;

import settings.AppSettings;

import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.enums.AudioQualityEnum;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecordSettingDialog extends UIDialog implements View.OnClickListener, View.OnTouchListener , BaseDialogFragment.DialogResultListener {


    /**
     * Callback for the file button. The dialog only forwards the click to it and does nothing else
     * for that button.
     */
    public interface OnFileActionListener {
        void onFileAction();
    }

    public Button loopButton;
    public Button singleButton;
    public Button playButton;
    public Button qualityButton;

    /**
     * Set at the end of the constructor, and onEventMainThread ignores events until it is true. It
     * is never reset, so after dismiss() it is the null recorder that stops event handling.
     */
    public boolean initialized;
    /**
     * Supplied by open() and cleared by dismiss(). While the recorder is null, the play, quality
     * and text buttons and the event handler do nothing, but the record buttons still change their
     * labels and show toasts.
     */
    public FragmentActivity activity;
    public AudioSender recorder;

    public OnFileActionListener fileActionListener;

    /**
     * Builds the view and wires the listeners once. The quality label comes from
     * AudioQualityEnum.getAudioQualityEnum(ctx), because no recorder is set yet.
     */
    public AudioRecordSettingDialog(FragmentActivity ctx) {
        super(ctx);
        setContentView(R.layout.dialog_audio_record_setting);
        // Back presses and outside touches do not close the dialog. buttonClose calls dismiss(),
        // which also unregisters from the event bus.
        setCancelable(false);
        loopButton = findViewById(R.id.buttonRecordLoop);
        singleButton = findViewById(R.id.buttonRecordSingle);

        playButton = findViewById(R.id.buttonPlay);
        qualityButton = findViewById(R.id.buttonQuality);

        loopButton.setOnTouchListener(this);
        singleButton.setOnTouchListener(this);
        findViewById(R.id.buttonFile).setOnClickListener(this);
        findViewById(R.id.buttonText).setOnClickListener(this);
        playButton.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        qualityButton.setText(AudioQualityEnum.getAudioQualityEnum(ctx).simpleNameId);
        findViewById(R.id.buttonClose).setOnClickListener(this);

        // Registers for CachedPath events. dismiss() unregisters it and open() registers it
        // again.
        EventBus.getDefault().register(this);
        initialized = true;
    }

    /**
     * Redraws the play button from AudioSender's static flags without starting or stopping
     * anything, because invoked is false. A pending stopRequested counts as playing, so the button
     * shows the stop label while a recording or conversion is waiting to be sent.
     */
    public final void syncPlayState() {
        if (this.recorder != null) {
            boolean playing = AudioSender.stopRequested || AudioSender.running;
            updatePlayState(playing,false,false);
        }
    }

    /**
     * Can be called again on the same instance after dismiss(). It re-registers only when needed,
     * because registering the same subscriber twice with EventBus throws. syncPlayState runs after
     * show() so the button reflects a send that is already running, and the quality button is
     * hidden when AudioSender.pushEnabled is set.
     */
    public void open(FragmentActivity context, AudioSender recorder) {
        this.activity = context;
        this.recorder = recorder;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        show();
        syncPlayState();
        if (recorder != null) {
            if (AudioSender.pushEnabled) {
                if (qualityButton != null)
                    qualityButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonClose:
                dismiss();
                break;
            case R.id.buttonFile:
                if (fileActionListener != null) {
                    fileActionListener.onFileAction();
                }
                break;
            // Works as a toggle. If sending is running or pending it stops, otherwise it starts
            // with looping true. If startSending returns false, updatePlayState returns early and
            // the button keeps its play label.
            case R.id.buttonPlay:
                if (this.recorder != null) {
                    boolean playing = AudioSender.stopRequested || AudioSender.running;
                    updatePlayState(!playing,true,true);
                }
                break;
            // Opens a selection list seeded with the recorder's current quality. The pick comes
            // back to onDialogYes under RECORD_CONFIG_DIALOG_TAG, which then asks for
            // confirmation.
            case R.id.buttonQuality:
                if (this.recorder == null) return;
                SelectionListDialog.showSelectionList(activity.getSupportFragmentManager(), RECORD_CONFIG_DIALOG_TAG,
                        new SelectionAdapter<>(activity, recorder.getQuality(), AudioQualityEnum.getSelectList()), this);
                break;
            // The typed text comes back to onDialogYes under the same tag, because this dialog is
            // passed as the result listener.
            case R.id.buttonText:
                if (this.recorder == null || activity == null) return;
                String title = activity.getString(com.galbedex.fly.R.string.message_tip_tts_to_mp3);
                String hint = activity.getString(com.galbedex.fly.R.string.message_tip_tts_to_mp3_hint);
                new SupportEditInputDialog("Input_tts_dialog_tag", title, "", hint, null, this)
                        .show(activity.getSupportFragmentManager(), "Input_tts_dialog_tag");
                break;
            default:
        }
    }

    /**
     * Declining any of the child dialogs leaves the recorder and the quality unchanged.
     */
    @Override
    public void onDialogNo(String tag, boolean isCancel) {

    }

    /**
     * A quality change takes two steps. The list result under the first tag opens a yes/no dialog
     * under the second tag, which carries the chosen enum in dialogData until the user confirms.
     */
    private static final String RECORD_CONFIG_DIALOG_TAG = "record_config_dialog_tag";
    private static final String RECORD_CONFIG_YES_DIALOG_TAG = "record_config_yes_dialog_tag";

    @Override
    public void onDialogYes(@Nullable BaseDialogFragment dialog, String tag, @Nullable Object content, int payload) {
        // Any result that arrives after dismiss() has cleared the recorder is dropped.
        if (this.recorder == null) return;
        String text;
        switch (tag) {
            case "Input_tts_dialog_tag":
                // Trimming first makes whitespace-only input such as "   " empty, so it is
                // rejected with the hint toast.
                text = (String) content;
                if (text != null) {
                    text = text.trim();
                }
                if (TextUtils.isEmpty(text)) {
                    ToastShow.INSTANCE.showLongMsg(com.galbedex.fly.R.string.message_tip_tts_to_mp3_hint);
                    return;
                }
                if (this.activity != null) {
                    ProgressHelper.showProgress(this.activity, true, getContext().getString(com.galbedex.fly.R.string.message_tip_operation_loading));
                }
                // Kept in locals so that the conversion code below works with these references
                // even if dismiss() clears the fields while it runs.
                AudioSender mgr = this.recorder;
                FragmentActivity ctx = this.activity;
                AudioTranscoder.TranscodeListener listener = new AudioTranscoder.TranscodeListener() {

                    @Override
                    public void onProgress(final File outputFile, AudioTranscoder.AudioInfo param,final int progress) {
                    }

                    @Override
                    public void onError(int errorCode, boolean isCancel) {
                        ProgressHelper.dismissOnMainThread();
                        ToastShow.INSTANCE.showMsg(com.galbedex.fly.R.string.message_tip_operation_failed);
                    }

                    @Override
                    public void onComplete() {
                        // Only refreshes the button and asks the user to press play; this listener
                        // does not start sending itself.
                        syncPlayState();
                        ProgressHelper.dismissOnMainThread();
                        ToastShow.INSTANCE.showMsg(com.galbedex.fly.R.string.fpv_operation_please_start_playing);
                    }
                };

                Intrinsics.checkNotNullParameter(ctx, "context");
                Intrinsics.checkNotNullParameter(text, "text");

                if (TextUtils.isEmpty(text)) {
                    listener.onError(3, false);
                    break;
                }

                // Stops any current send and any pending conversion before starting a new one.
                // Setting stopRequested marks that a fresh file is expected, and the 10009 branch
                // of onEventMainThread starts sending only while this flag is set.
                mgr.stopSending();
                if (AudioSender.callback != null) {
                    AudioSender.callback.cancel();
                }
                AudioSender.stopRequested = true;

                String savePath = FileUtils.getTempVoiceFilePath(false);
                if (AudioSender.callback != null) {
                    AudioQualityEnum quality = AudioSender.quality;
                    ConfigFileCallback callback = new ConfigFileCallback(listener, savePath);
                    if (TextUtils.isEmpty(text)) {
                        callback.onError(3, false);
                        break;
                    }
                    // Speech uses the locale from AppSettings. The task gets the current
                    // AudioSender.quality and reports through the ConfigFileCallback that wraps
                    // the listener above.
                    Locale locale = AppSettings.getInstance().getLocale();
                    AudioSender.callback.helper.initEngine(ctx, "c", locale, true,
                            new TtsToMp3Task(AudioSender.callback, text, savePath, quality, callback, ctx));
                }
                break;
            case RECORD_CONFIG_DIALOG_TAG:
                // content is the selected AudioQualityEnum. It is stored on the confirmation
                // dialog so that the yes branch below reads it back from dialogData.
                if (content instanceof AudioQualityEnum) {
                    AudioQualityEnum qt = (AudioQualityEnum) content;
                    String title = activity.getString(qt.fullNameId);
                    BaseDialogFragment confirm = SupportYesNoDialog.show(activity.getSupportFragmentManager(), RECORD_CONFIG_YES_DIALOG_TAG, title, null, true, false, this);
                    confirm.dialogData = qt;
                }
                break;
            case RECORD_CONFIG_YES_DIALOG_TAG:
                if (dialog != null) {
                    content = dialog.dialogData;
                    if (content instanceof AudioQualityEnum) {
                        AudioQualityEnum qt = (AudioQualityEnum) content;
                        // Applies the quality, then sets the label from
                        // getAudioQualityEnum(context) rather than from qt, so the button shows
                        // whatever that lookup returns after setQuality.
                        recorder.setQuality(qt, false);
                        qualityButton.setText(AudioQualityEnum.getAudioQualityEnum(context).simpleNameId);
                        syncPlayState();
                    }
                }
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CachedPath item) {
        if (!this.initialized) return;
        // Events delivered between construction (which already registers) and open() are dropped
        // here, because the recorder is still null.
        if (this.recorder == null || item == null) return;

        if (item.typeCode == 10005) {
            // transcode the chosen audio file before sending it
            if (this.activity != null) {
                ProgressHelper.showProgress(this.activity, true, getContext().getString(com.galbedex.fly.R.string.message_tip_operation_loading));
            }
            AudioTranscoder.TranscodeListener listener = new AudioTranscoder.TranscodeListener() {
                @Override
                public void onProgress(final File outputFile, AudioTranscoder.AudioInfo param,final int progress) {
                }

                @Override
                public void onError(int errorCode, boolean isCancel) {
                    ProgressHelper.dismissOnMainThread();
                    ToastShow.INSTANCE.showMsg(com.galbedex.fly.R.string.message_tip_operation_failed);
                }

                @Override
                public void onComplete() {
                    syncPlayState();
                    ProgressHelper.dismissOnMainThread();
                    ToastShow.INSTANCE.showMsg(com.galbedex.fly.R.string.fpv_operation_please_start_playing);
                }
            };

            AudioSender mgr = this.recorder;
            String path = item.path;

            // A null path throws here, so the isEmpty branch below only catches an empty string.
            // The listener ignores the error code, so codes 1 (empty) and 2 (rejected by
            // CollectionUtils.isValidPath) both just dismiss the progress and show a failure
            // toast.
            Intrinsics.checkNotNullParameter(path, "path");

            if (TextUtils.isEmpty(path)) {
                listener.onError(1, false);
            } else if (!CollectionUtils.isValidPath(path)) {
                listener.onError(2, false);
            } else {
                mgr.stopSending();
                if (AudioSender.callback != null) {
                    AudioSender.callback.cancel();
                }
                AudioSender.stopRequested = true;

                String savePath = FileUtils.getTempVoiceFilePath(true);
                if (AudioSender.callback != null) {
                    // Converts the source file into the temp voice file at the current quality,
                    // reporting through a ModelFileCallback that wraps the same listener.
                    AudioSender.callback.start(path, savePath, AudioSender.quality, new ModelFileCallback(listener, savePath));
                }
            }
        } else if (item.typeCode == 10009) {
            // a voice file is ready at the given path
            String path = item.path;
            Intrinsics.checkNotNullParameter(path, "absolutePath");
            // enabledFlag holds the mode set in onTouch. Loop mode stores the file as loopFile and
            // clears singleFile, while single mode only replaces singleFile, so an existing loop
            // file is kept.
            if (AudioSender.enabledFlag) {
                AudioSender.loopFile = new File(path);
                AudioSender.singleFile = null;
            } else {
                AudioSender.singleFile = new File(path);
            }
            // Only an expected file, with stopRequested set by a recording or conversion, starts
            // sending, and it also dismisses the progress dialog. startSending receives
            // !enabledFlag: false after a loop recording and true after a single one.
            if (AudioSender.stopRequested) {
                ProgressHelper.dismissOnMainThread();
                AudioSender.stopRequested = false;
                this.recorder.startSending(!AudioSender.enabledFlag);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both record buttons share this handler, and the view id decides between loop mode and
        // single mode.
        boolean looping = v.getId() == R.id.buttonRecordLoop;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Button tab = looping ? loopButton : singleButton;
                tab.setText(R.string.fpv_operation_recording);
                // Shows the stop label without starting a send, because invoked is false, and only
                // while the play button is visible.
                if (playButton.getVisibility() == View.VISIBLE) {
                    updatePlayState(true, false, false);
                }
                ToastShow.INSTANCE.showMsg(R.string.fpv_operation_please_start_talking);
                if (this.recorder != null) {
                    this.recorder.stopSending();

                    // Records the mode for the 10009 handler and sets stopRequested, so the
                    // recorded file is sent when it arrives.
                    AudioSender.enabledFlag = looping;
                    AudioSender.stopRequested = true;
                    AudioSender.recordManager.start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Button btn = looping ? loopButton : singleButton;
                btn.setText(looping ? R.string.fpv_operation_record_loop : R.string.fpv_operation_record_single);
                ToastShow.INSTANCE.showMsg(R.string.fpv_operation_talking_over);
                if (this.recorder != null) {
                    Handler handler = LibKit.INSTANCE.getHandler();
                    if (handler != null) {
                        // The recording stops 200 ms after release instead of at once; its file then
                        // comes back as the 10009 event.
                        handler.postDelayed(AudioSender.recordManager::stop, 200);
                    }
                }
                if (this.activity != null) {
                    // The progress shown on release is dismissed by the 10009 handler once the
                    // file has been stored.
                    ProgressHelper.showProgress(this.activity, true, getContext().getString(com.galbedex.fly.R.string.message_tip_operation_loading));
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the button's own pressed-state handling
        // still runs.
        return false;
    }

    /**
     * playing is the state to show. invoked makes the change also drive the recorder, starting
     * with the given looping flag or stopping it, while false only redraws. A failed start leaves
     * the button unchanged.
     */
    public final void updatePlayState(boolean playing, boolean invoked, boolean looping) {
        if (this.recorder == null) return;

        if (playing) {
            if (invoked && !this.recorder.startSending(looping)) {
                return;
            }
            playButton.setActivated(true);
            playButton.setText(R.string.fpv_operation_play_state_stop);
        } else {
            playButton.setActivated(false);
            playButton.setText(R.string.fpv_operation_play_state_play);
            if (invoked) {
                this.recorder.stopSending();
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears activity and recorder after unregistering, so callbacks that arrive later see a
        // null recorder and return. open() can reuse this instance.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        this.recorder = null;
        this.activity = null;
    }
}
