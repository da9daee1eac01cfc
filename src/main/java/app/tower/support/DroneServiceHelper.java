/*
 * Finds the drone service that clients bind to and keeps that service in the foreground.
 * getAvailableServiceIntent looks up services that answer an action equal to DroneApi's class name
 * and takes the first one in this package that declares metadata. If none qualifies, it enables
 * BriteVelService through setServiceEnabled and aims the intent at that class.
 * showForegroundNotification builds a low-importance channel notification on Android O and later,
 * or a minimum-priority compat notification before that, and promotes the service with the fixed
 * id 101.
 */
package app.tower.support;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.List;

import org.britevel.services.android.impl.api.BriteVelService;

import app.core.DroneApi;

public class DroneServiceHelper {
    /**
     * The action is DroneApi's fully qualified class name, so a service matches only if its intent
     * filter names that exact string.
     */
    public static final String serviceAction = DroneApi.class.getName();

    /**
     * Enable or disable the drone service.
     *
     * @param enabled True to enable the drone service, false to disable.
     */
    public static void setServiceEnabled(Context context, boolean enabled) {
        ComponentName droneService = new ComponentName(context, BriteVelService.class);
        
        final int enabledFlag = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        
        // DONT_KILL_APP keeps the app's process running while the component's enabled state
        // changes; the new state stays in place after the call returns.
        context.getPackageManager().setComponentEnabledSetting(droneService, enabledFlag, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns an intent for the first service matching serviceAction that lives in this package
     * and declares metadata; otherwise it falls back to BriteVelService in this app, enabling
     * it first.
     */
    public static Intent getAvailableServiceIntent(@NonNull Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent serviceIntent = new Intent(serviceAction);
        
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(serviceIntent, PackageManager.GET_META_DATA);

        LogUtils.INSTANCE.test("[DroneSDK99]:getAvailableServicesInstance ResolveInfo size = " + resolveInfos.size());

        // Skips the search when nothing resolved or the package name is empty, and goes straight
        // to the fallback.
        if (!resolveInfos.isEmpty() && !TextUtils.isEmpty(context.getPackageName())) {
            for (final ResolveInfo info : resolveInfos) {
                final ServiceInfo serviceInfo = info.serviceInfo;
                LogUtils.INSTANCE.test("[DroneSDK99]:getAvailableServicesInstance serviceInfo packageName = " + serviceInfo.packageName);
                // Services from other packages are passed over even if they answer the same
                // action.
                if (!context.getPackageName().equals(serviceInfo.packageName)) {
                    continue;
                }
                // The metaData map is filled in only because the query asked for GET_META_DATA, so
                // a service without metadata is skipped.
                if (serviceInfo.metaData == null) {
                    continue;
                }
                // Setting the class name makes the intent explicit, so binding reaches this
                // service and no other match.
                serviceIntent.setClassName(serviceInfo.packageName, serviceInfo.name);
                return serviceIntent;
            }
        }

        // 没有找到可用的服务时，启用并使用本应用内的DroidPlannerService
        setServiceEnabled(context, true);
        
        // This point is reached only when the loop returned nothing, so the intent still carries
        // only the action before the class is set.
        serviceIntent.setClass(context, BriteVelService.class);
        
        return serviceIntent;
    }

    @SuppressLint ("NewApi")
    public static void showForegroundNotification(Service service, int connectedAppsCount) {
        final Context context = service.getApplicationContext();
        final NotificationManager notificationMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification;
        final int notificationId = 101;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require a channel; the same channel id is registered again on
            // each call, and the builder below names it.
            NotificationChannel notificationChannel = new NotificationChannel("Create_register_releaseDroneApi", "143", NotificationManager.IMPORTANCE_LOW);
            notificationMgr.createNotificationChannel(notificationChannel);
            final Notification.Builder notificationBuilder = new Notification.Builder(context, "Create_register_releaseDroneApi").setCategory("msg").setSmallIcon(R.drawable.ic_stat_notify).setContentTitle("DroneKit").setAutoCancel(true);

            // With 0 or 1 connected apps the notification has no content text; with 3 it reads "3
            // connected apps".
            if (connectedAppsCount > 1) {
                notificationBuilder.setContentText(connectedAppsCount + " connected apps");
            }

            notification = notificationBuilder.build();
        } else {
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Create_register_releaseDroneApi").setContentTitle("DroneKit-Android").setPriority(Notification.PRIORITY_MIN).setSmallIcon(R.drawable.ic_stat_notify);

            if (connectedAppsCount > 1) {
                notificationBuilder.setContentText(connectedAppsCount + " connected apps");
            }

            notification = notificationBuilder.build();
        }

        // Runs on both branches with the same id 101, so each call replaces the earlier
        // notification instead of adding one.
        service.startForeground(notificationId, notification);
    }
}
