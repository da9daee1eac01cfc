package org.britevel.android.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The old-UI configuration screen, opened on one of its pages (EXTRA_CONFIG_SCREEN_ID) behind the
 * settings password given in EXTRA_CONFIG_PASSWORD. Its pages and dialogs ask it whether the advanced
 * set-up is shown; that is only unlocked by the password check, which is not part of this tree, so it stays
 * locked here.
 */
public class ConfigurationActivity extends AppCompatActivity {
    public static final String EXTRA_CONFIG_SCREEN_ID = "extra_config_screen_id";
    public static final String EXTRA_CONFIG_PASSWORD = "extra_config_password";

    public boolean advancedUI;

    public boolean isAdvancedUI() {
        return advancedUI;
    }
}
