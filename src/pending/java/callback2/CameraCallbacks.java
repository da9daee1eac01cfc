package callback2;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.model.CachedPath;
import app.rtk.AudioSender;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 相机与录音回调
 */
public final class CameraCallbacks implements Function, RecordResultListener {
    /**
     * Two shared instances with no state, so either one behaves the same.
     */
    public static final CameraCallbacks PRIMARY = new CameraCallbacks();
    public static final CameraCallbacks SECONDARY = new CameraCallbacks();

    @Override
    public Object apply(Object input) {
        // Input must be a CameraX instance, or the cast throws ClassCastException.
        return ProcessCameraProvider.a((CameraX) input);
    }

    @Override
    public void onResult(File result) {
        AudioSender audioSender=AudioSender.INSTANCE;
        // Posts the recording's absolute path wrapped with code 10009.
        EventBus.getDefault().post(new CachedPath(10009, result.getAbsolutePath()));
    }
}
