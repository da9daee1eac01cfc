package org.britevel.android.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galbedex.fly.R;

import org.britevel.android.newuifragment.SetMainInfoFragment;

/**
 * The app settings screen opened from the general settings menu: it shows the settings hub, whose
 * list opens each settings page.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // With this id, the fragment manager can restore the hub into the same container after a
        // re-creation.
        container.setId(R.id.settings_container);
        setContentView(container);
        // After a re-creation the fragment manager restores the hub itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new SetMainInfoFragment())
                    .commit();
        }
    }
}
