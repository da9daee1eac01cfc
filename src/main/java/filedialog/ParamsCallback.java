/*
 * A FileDialog whose receiver loads parameter files. Opening a file builds a LoadTask, whose
 * worker thread runs readParameters and posts the result to the main looper. There the listener
 * field forwards it to the subclass's onLoaded. Loads share nothing but the listener, so two files
 * opened in quick succession load on two threads and report in whichever order they finish.
 */
package filedialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a parameter file: the file is read off the main thread (LoadTask) and onLoaded gets its
 * name and parameters on the main thread. Lines are "NAME,VALUE" (a tab, space or '=' also
 * separates them); blank lines, '#' comments and lines without a number are skipped.
 */
public abstract class ParamsCallback extends FileDialog {

    /** MAV_PARAM_TYPE_REAL32: the type a parameter read from a file gets. */
    public static final int PARAM_TYPE_REAL32 = 9;

    public interface Listener {
        void onLoaded(String filename, List<DAParameter> parameters);
    }

    /**
     * Adapts the abstract onLoaded to the Listener interface LoadTask takes, so subclasses
     * implement only the abstract method.
     */
    public final Listener listener = new Listener() {
        @Override
        public void onLoaded(String filename, List<DAParameter> parameters) {
            ParamsCallback.this.onLoaded(filename, parameters);
        }
    };

    public ParamsCallback() {
        // Installed at construction, so every subclass gets the loading receiver without setting
        // fileReceiver itself.
        fileReceiver = new FileReceiver() {
            @Override
            public void onFileChosen(Context context, String path) {
                new LoadTask(context, listener, path).execute();
            }
        };
    }

    public abstract void onLoaded(String filename, List<DAParameter> parameters);

    /** The parameters a parameter file holds, in file order. */
    public static List<DAParameter> readParameters(File file) throws java.io.IOException {
        List<DAParameter> parameters = new ArrayList<>();
        // Try-with-resources closes the reader; an IOException still reaches the caller.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Runs of commas, whitespace and '=' count as one separator: "RTL_ALT = 1500"
                // splits into "RTL_ALT" and "1500", giving a parameter of 1500.0; fields after the
                // second are ignored.
                String[] parts = line.split("[,\\s=]+");
                if (parts.length < 2) continue;
                // A second field that is not a number, as in "FOO bar", drops only that line.
                try {
                    parameters.add(new DAParameter(parts[0], Double.parseDouble(parts[1]), PARAM_TYPE_REAL32));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return parameters;
    }

    /** Reads a parameter file on a worker thread; the listener hears on the main thread, only when the file held parameters. */
    public static class LoadTask {
        public final Context context;
        public final Listener listener;
        public final String path;

        public LoadTask(Context context, Listener listener, String path) {
            this.context = context;
            this.listener = listener;
            this.path = path;
        }

        public void execute() {
            // Made on the calling thread but bound to the main looper, so the posted runnable runs
            // on the main thread whichever thread execute is called from.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<DAParameter> parameters;
                    try {
                        // Any failure, including a missing file, is treated as an empty file, so
                        // the listener is not called.
                        parameters = readParameters(new File(path));
                    } catch (Exception e) {
                        e.printStackTrace();
                        parameters = new ArrayList<>();
                    }
                    final List<DAParameter> result = parameters;
                    if (result.isEmpty()) {
                        return; // nothing loaded: the rows and the opened file stay as they were
                    }
                    // Only the last element of the path reaches onLoaded.
                    final String name = new File(path).getName();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onLoaded(name, result);
                        }
                    });
                }
            }, "ParamsLoadTask").start();
        }
    }
}
