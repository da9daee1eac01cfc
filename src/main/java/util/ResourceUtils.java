package util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.galbedex.fly.R;

/**
 * Text helpers of the calibration pages.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** text with each occurrence of key in the app's highlight blue; text unchanged when key is empty or absent. */
    public static CharSequence highlightKey(Context context, String text, String key) {
        SpannableString spannable = new SpannableString(text);
        // An empty key would match at every index and never advance, so it returns before the
        // loop.
        if (key == null || key.isEmpty()) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, R.color.blue_238EFA);
        // The search resumes after each match, so overlaps are skipped: key "aa" in "aaa" colours
        // only the first two.
        for (int start = text.indexOf(key); start >= 0; start = text.indexOf(key, start + key.length())) {
            // A new span for each match; setting one span object again would move it instead of
            // adding another.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
