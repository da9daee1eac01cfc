package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galbedex.fly.R;

import org.britevel.android.utils.common.AppVersionInfo;

import app.update.UpdateExitListener;

/**
 * Tells that a newer version of the app is out (the update check's result); its exit button closes this screen,
 * or the whole app when the update is forced.
 */
public class UpdateAppActivity extends Activity {
    public static final String EXTRA_VERSION_NAME = "extra_version_name";
    public static final String EXTRA_UPDATE_TITLE = "extra_update_title";
    public static final String EXTRA_FORCE_UPDATE = "extra_force_update";

    /** What the screen was opened with. */
    public static class UpdateConfig {
        public boolean exitApp;
    }

    /**
     * Filled in onCreate; exitApp stays false until then.
     */
    private final UpdateConfig updateConfig = new UpdateConfig();

    /**
     * Copies the version name, title and force flag from info into extras at the time of the call.
     */
    public static void start(Context context, AppVersionInfo info) {
        Intent intent = new Intent(context, UpdateAppActivity.class)
                .putExtra(EXTRA_VERSION_NAME, info.getVersionName())
                .putExtra(EXTRA_UPDATE_TITLE, info.getUpdateTitle())
                .putExtra(EXTRA_FORCE_UPDATE, info.getForceUpdate())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        Intent intent = getIntent();
        // A missing extra means not forced, so exit closes only this screen.
        updateConfig.exitApp = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
        ((TextView) findViewById(R.id.update_app_version_tv)).setText(
                getString(R.string.app_update_available, intent.getStringExtra(EXTRA_VERSION_NAME)));
        ((TextView) findViewById(R.id.update_app_title_tv)).setText(intent.getStringExtra(EXTRA_UPDATE_TITLE));
        // exitApp is set above before this listener is attached, so a click always sees it.
        findViewById(R.id.update_app_exit_btn).setOnClickListener(new UpdateExitListener(this));
    }
}
