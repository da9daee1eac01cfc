/*
 * Turns the index chosen in a preference into a download address and asks the host to open it with
 * an ACTION_VIEW intent.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

public class DownloadLinkListener  implements Preference.OnPreferenceChangeListener {

    public final PrefsHost fragment;

    public DownloadLinkListener(PrefsHost fragment) {

        this.fragment = fragment;

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A value that is not a String of digits throws here, before the try block, so the
        // exception reaches the caller.
        int linkIndex = Integer.parseInt((String) newValue);
        // Pick the download link for the selected app and open it in a browser
        String driveUrl = "http://files.vendor.example/ExampleFly.apk";
        // For example, "2" selects the third address, while 0 or any value above 4 keeps the
        // default assigned above.
        if(linkIndex == 1){
            driveUrl = "http://files.vendor.example/ExampleFlyRover.apk";
        }else if(linkIndex == 2){
            driveUrl = "https://www.pgyer.com/Example_FLY";
        }else if(linkIndex == 3){
            driveUrl = "https://www.pgyer.com/Example_Rover";
        }else if(linkIndex == 4){
            driveUrl = "http://files.vendor.example/kdxfyyyq.apk";
        }
        // If starting the activity fails, for instance when nothing handles the intent, the error
        // is only printed.
        try {
            Uri uri = Uri.parse(driveUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true lets the preference store the new value even when opening the link
        // failed.
        return true;
    }
}
