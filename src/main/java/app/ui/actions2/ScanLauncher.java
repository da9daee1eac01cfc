/*
 * Observer for a permission request stream that opens the scanning activity once the permission is
 * granted; onSubscribe, onError and onComplete do nothing, so a denied or failed request leaves
 * the screen unchanged.
 */
package app.ui.actions2;

import android.content.Intent;

import com.renvivik.ScanCodeModel;

import org.britevel.android.activities.helpers.SuperUI;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import com.tbruyelle.rxpermissions3.Permission;

public class ScanLauncher implements Observer<Object> {

    public final SuperUI ui;
    public final int requestCode;
    /**
     * Activity class that the Intent starts, receiving the model as an extra.
     */
    public final Class targetClass;

    public ScanLauncher(SuperUI ui, int requestCode, Class targetClass) {
        this.ui = ui;
        this.requestCode = requestCode;
        this.targetClass = targetClass;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object t) {
        // Every emitted item is assumed to be a Permission, and any other type throws
        // ClassCastException here.
        Permission result = (Permission) t;
        // Only launch the scanner once the permission request was granted
        if (result.granted) {
            // Builds the model handed to the target activity under the "model" extra, carrying the
            // request code given to the constructor and with d set to true.
            ScanCodeModel model = new ScanCodeModel(ui);
            model.requestCode = requestCode;
            model.d = true;
            Intent intent = new Intent(ui, targetClass);
            intent.putExtra("model", model);
            ui.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
