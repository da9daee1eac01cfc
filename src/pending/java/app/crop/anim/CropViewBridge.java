/*
 * Keeps a UCropView as a CropViewListener and declares no methods of its own.
 */
package app.crop.anim;

import com.yalantis.ucrop.view.UCropView;

import cropcallback.CropViewListener;

public class CropViewBridge implements CropViewListener {

    public final UCropView cropView;

    public CropViewBridge(UCropView cropView) {
        this.cropView = cropView;
    }
}
