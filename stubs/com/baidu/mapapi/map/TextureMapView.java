// Stand-in for the Baidu Map SDK's TextureMapView (a native renderer): an empty view holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        this(context, new BaiduMapOptions());
    }

    /**
     * The SDK applies these options to the view; this stub ignores them.
     */
    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.width = w;
        map.height = h;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
