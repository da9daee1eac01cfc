package tilecache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The tiles kept on the device for one map, read by OfflineTileProvider: each tile is a file in
 * the app's offline tile folder (where MapDownloader saves them), named after its key (the tile's
 * URL, characters other than letters, digits, '.', '_' and '-' turned to '_').
 */
public class TileDatabase {

    private static final Map<String, TileDatabase> INSTANCES = new HashMap<>();

    public final File tileDir;

    private TileDatabase(File tileDir) {
        this.tileDir = tileDir;
    }

    /**
     * Synchronized because INSTANCES is a plain HashMap shared by all callers.
     */
    public static synchronized TileDatabase getInstance(Context context, String mapName) {
        TileDatabase db = INSTANCES.get(mapName);
        if (db == null) {
            // Every map name gets the same "offline_tiles" folder; the name only selects the
            // cached instance.
            db = new TileDatabase(new File(context.getFilesDir(), "offline_tiles"));
            INSTANCES.put(mapName, db);
        }
        return db;
    }

    /** The stored tile under this key, or null when none is stored. */
    public byte[] getTileData(String key) {
        File file = new File(tileDir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            // A tile that cannot be read counts as not stored.
            return null;
        }
    }
}
