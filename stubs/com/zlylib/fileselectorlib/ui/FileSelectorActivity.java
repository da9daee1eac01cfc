// Stand-in for com.zlylib FileSelector (not on Maven Central): its picker screen; offers no files and closes unchanged.
package com.zlylib.fileselectorlib.ui;

import android.app.Activity;
import android.os.Bundle;

public class FileSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
