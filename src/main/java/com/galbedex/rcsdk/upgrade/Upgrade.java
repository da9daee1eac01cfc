/*
 * Defines an upgradable component: it names its component type, starts an offline upgrade from a
 * file path and string arguments, stops it, and holds a listener for progress updates.
 */
package com.galbedex.rcsdk.upgrade;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener;

public interface Upgrade {
    
    ComponentType getComponentType();
    
    void startOfflineUpgrade(String filePath, String[] args, CompletionCallback callback);
    
    SkyException stopUpgrade();
    
    UpgradeInfoListener getUpgradeInfoListener();
    
    void setUpgradeInfoListener(UpgradeInfoListener listener);
}
