/*
 * Downloads one page over HTTP, pulls out the URLs that match a pattern and appends them to a
 * caller-owned list, then hands that list to the downloader by posting through host.handler. run
 * blocks on whatever thread executes it. The finally block posts onIconUrlsFetched with the tile
 * key whether the fetch succeeded or failed, so after an error the callback sees the list
 * unchanged. The fetcher adds to the same list object the caller passed in.
 */
package maptile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;

import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;

import logging.ErrorLogger;

public class IconUrlFetcher implements Runnable {
    public final IconUrlFetchHost host;
    public final String url;
    public final String pattern;
    public final ArrayList iconUrls;
    public final MapDownloader downloader;
    public final String tileKey;

    @Override
    public void run() {
        try {
            HttpURLConnection connection=(HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestProperty("User-Agent","Mapbox Android SDK/0.7.3");
            connection.setConnectTimeout(60000);
            connection.connect();
            int responseCode=connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as failure and goes to
            // the catch below.
            if (responseCode != HttpURLConnection.HTTP_OK ) {
                throw new IOException();
            } else {
                InputStream in=connection.getInputStream();
                Reader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
                StringBuilder readString=new StringBuilder();
                int read;
                while ((read = reader.read()) != -1) {
                    readString.append((char) read);
                }
                String data=readString.toString();
                // The set drops duplicate matches within this page, but not against entries
                // already in iconUrls, and it loses their order.
                HashSet markerIconURLs=new HashSet();
                markerIconURLs.addAll(IconUrlFetchHost.extractUrls(this.pattern, data));
                ErrorLogger.logger.e("Number of markerIconURLs = " + markerIconURLs.size(), new Object[0]);
                if (markerIconURLs.size()>0){
                    this.iconUrls.addAll(markerIconURLs);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runtime exceptions from extraction still reach this post before they propagate.
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    IconUrlFetcher.this.downloader.onIconUrlsFetched(IconUrlFetcher.this.tileKey, IconUrlFetcher.this.iconUrls);
                }
            });
        }
    }
    public IconUrlFetcher(IconUrlFetchHost host, String url, String pattern, ArrayList iconUrls, MapDownloader downloader, String tileKey) {
        super();
        this.host = host;
        this.url=url;
        this.pattern=pattern;
        this.iconUrls=iconUrls;
        this.downloader=downloader;
        this.tileKey=tileKey;
    }
}
