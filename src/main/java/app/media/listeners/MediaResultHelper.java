/*
 * Builds and reads the result Intent of a media selection under one shared extra key, and holds
 * weak references to the calling screen.
 */
package app.media.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择结果处理助手，以弱引用持有 Activity 与 Fragment。
 */
public final class MediaResultHelper {
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public MediaResultHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // This is the only constructor, so fragmentRef always refers to null.
        this.fragmentRef = new WeakReference<>(null);
    }

    public static Intent buildResultIntent(List<LocalMedia> images) {
        // The cast needs images to be an ArrayList at runtime; any other List implementation
        // throws ClassCastException.
        return new Intent().putParcelableArrayListExtra("extra_result_media", (ArrayList<? extends Parcelable>) images);
    }

    public static List<LocalMedia> getResultMedia(Intent data) {
        if (data != null) {
            List<LocalMedia> list = data.getParcelableArrayListExtra("extra_result_media");
            // Never returns null: a null Intent or a missing extra gives a new empty list.
            return list == null ? new ArrayList<>() : list;
        }
        return new ArrayList<>();
    }
}
