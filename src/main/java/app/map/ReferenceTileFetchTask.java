/*
 * Checks in the background whether a tile URL and access token are accepted by requesting one tile
 * and reading only the HTTP status code. doInBackground returns -1 when there is no network or the
 * request throws an IOException, and otherwise returns the response code. onPostExecute receives
 * that value and reacts to just two codes. The fragment supplies the context both for the network
 * check and again when the result arrives.
 */
package app.map;

import android.content.Context;
import android.os.AsyncTask;

import com.galbedex.tower.basekit.http.utils.NetWorkUtil;
import app.rtk.TileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.britevel.android.maps.GoogleMapFragment;

import logging.ErrorLogger;

/**
 * Fetches a reference Mapbox tile using the api token, and provides
 * feedback based on the HTTP response code.
 */
public class ReferenceTileFetchTask extends AsyncTask<Void, Void, Integer> {

    public final GoogleMapFragment mapFragment;
    public final String tileUrl;
    public final String accessToken;

    public ReferenceTileFetchTask(GoogleMapFragment mapFragment, String tileUrl, String accessToken) {
        this.mapFragment = mapFragment;
        this.tileUrl = tileUrl;
        this.accessToken = accessToken;
    }

    @Override
    public Integer doInBackground(Void... params) {
        Context context = mapFragment.getContext();
        if (!NetWorkUtil.Companion.isNetworkConnected(context)) {
            ErrorLogger.logger.log("Network is not available. Aborting reference tile fetching.");
            // Returning -1 here skips the request, and onPostExecute ignores that value.
            return -1;
        }

        // Only the tile at 0, 0, 0 built from the template and token is requested, which is enough
        // to test whether the credentials are accepted.
        final String url = TileUtils.tileUrl(tileUrl, accessToken, 0, 0, 0);
        // Stays -1 when opening, connecting or reading the status throws.
        int status = -1; //HTTP_STATUS_UNKNOWN
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", "Mapbox Android SDK/0.7.3");
            ErrorLogger.logger.log("Download reference mapbox tile @ %s", url);
            // Waits at most 10 seconds to connect before the IOException path is taken.
            connection.setConnectTimeout(10000);
            connection.connect();
            status = connection.getResponseCode();
        } catch (IOException e) {
            ErrorLogger.logger.error(e, "Error while retrieving mapbox reference tile.");
        } finally {
            // Disconnecting in finally releases the connection on both the success and the failure
            // path.
            if (connection != null)
                connection.disconnect();
        }

        return status;
    }

    @Override
    public void onPostExecute(Integer httpStatus) {
        if (httpStatus != null) {
            // Only 401 and 404 show the invalid-credentials toast; success codes, other errors and
            // -1 pass silently.
            switch (httpStatus) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_NOT_FOUND:
                    Context context = mapFragment.getContext();
                    // A null context means the fragment is no longer attached, so no toast is
                    // shown.
                    if (context != null) {
                        ToastShow.INSTANCE.showMsg(R.string.alert_invalid_mapbox_credentials);
                    }
                    break;
            }
        }
    }
}
