package app.tower.support;

import android.content.Context;

import com.galbedex.tower.basekit.utils.file.DirectoryPath;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The test flavor's log worker: while the worker runs, writes each line its log queued to a file of
 * this run in the LogCat folder (the app start trims that folder to its newest files).
 */
public class ConnectionTask implements Runnable {
    private final ConnectionWorker worker;
    private final Context context;

    public ConnectionTask(ConnectionWorker worker, Context context) {
        this.worker = worker;
        this.context = context;
    }

    @Override
    public void run() {
        // One file per run, named by the local start time in yyyyMMdd_HHmmss.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        Writer out = null;
        try {
            // The name is appended straight to the folder path, so that path must end with a
            // separator. Append mode: a second run started in the same second adds to the same
            // file.
            out = new FileWriter(DirectoryPath.getLogCatPath() + name, true);
            while (worker.running.get() && !Thread.currentThread().isInterrupted()) {
                // The one-second timeout lets the loop see running cleared within about a second;
                // lines still queued then are not written.
                String line = worker.lines.poll(1, TimeUnit.SECONDS);
                if (line != null) {
                    out.write(line);
                    out.write('\n');
                    // Flushed per line, so the file holds every line written before a crash.
                    out.flush();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // An I/O error ends the worker; later lines stay queued.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
