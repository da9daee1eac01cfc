package app.media.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbedex.rcsdk.common.payload.PayloadInterceptor;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.nio.charset.Charset;

import evnorix.NetworkMonitor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import text.TextBuilder;

/**
 * Stateless class serving two callback roles (it also stood in for a PictureSelector callback with
 * nothing to do); the three instances are interchangeable, and their
 * names only mark the intended use.
 */
public final class PayloadTabCallbacks implements PayloadInterceptor,
        TabLayoutMediator.TabConfigurationStrategy {
    public static final PayloadTabCallbacks PAYLOAD_INTERCEPTOR = new PayloadTabCallbacks();
    public static final PayloadTabCallbacks TAB_STRATEGY = new PayloadTabCallbacks();
    public static final PayloadTabCallbacks DEFAULT_CALLBACK = new PayloadTabCallbacks();

    @Override
    public boolean interceptWriteData(byte[] data) {
        boolean active = NetworkMonitor.getInstance().isMqttActive();
        if (!active) {
            LogUtils logUtils = LogUtils.INSTANCE;
            StringBuilder builder = TextBuilder.newLogBuilder("2.4G:");
            Intrinsics.checkNotNullExpressionValue(data, "it");
            Charset charset = Charsets.UTF_8;
            TextBuilder.appendLog(builder, new String(data, charset) , logUtils);
        }

        return active;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Every tab gets empty text regardless of position.
        tab.setText("");
    }
}
