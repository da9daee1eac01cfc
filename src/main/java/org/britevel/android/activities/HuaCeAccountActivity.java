package org.britevel.android.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galbedex.fly.R;

import org.britevel.android.newuifragment.NewuiHuaCeAccountFragment;

/**
 * The HuaCe NTRIP account screen the settings open for RTK type 2: the account page
 * (NewuiHuaCeAccountFragment) over the whole window.
 */
public class HuaCeAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so that, after a re-creation, the fragment manager can put the
        // account page back into this same view.
        container.setId(R.id.huace_account_container);
        setContentView(container);
        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new NewuiHuaCeAccountFragment())
                    .commit();
        }
    }
}
