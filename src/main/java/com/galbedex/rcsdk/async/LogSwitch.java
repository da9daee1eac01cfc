/*
 * Writes log messages to hourly text files in a directory on a background thread. enqueue adds
 * entries to the front of a bounded LinkedList under lock, and the worker takes them from the
 * back, so entries are written oldest first. Each write appends to the file for the entry's hour,
 * then deletes the first log file by name once there are more than MAX_FILES. An entry is skipped,
 * not deferred, when enabled is false at the moment it is taken. File I/O happens while the worker
 * holds lock, so enqueue waits during a write.
 */
package com.galbedex.rcsdk.async;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class LogSwitch {
    public static LogSwitch instance;
    public static final int MAX_QUEUE = 50000;// 日志缓存队列上限
    public static final int MAX_FILES = 24 * 7; // 最多168个文件
    public static final String FILE_PREFIX = "RCSDK_";
    public static final String FILE_SUFFIX = ".txt";
    public static final long FILE_IDLE_MS = 60 * 1000; // 流打开超过1分钟后关闭

    /**
     * Directories sort before files, then by name. With the hourly names from buildFileName, name
     * order is time order.
     */
    public final Comparator<File> fileOrder = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            if (o1.isDirectory() && o2.isFile()) {
                return -1;
            }
            if (o1.isFile() && o2.isDirectory()) {
                return 1;
            }
            return o1.getName().compareTo(o2.getName());
        }
    };

    public boolean enabled = false;// 日志开关
    public final LinkedList<LogEntry> queue = new LinkedList<>();
    public final Object lock = new Object();
    public final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The loop never returns. An exception from a single write is printed and the loop continues.
     */
    public final Thread worker = new Thread() {
        @Override
        public void run() {
            while (true) {
                synchronized (lock) {
                    try {
                        while (queue.isEmpty()) {
                            lock.wait();
                        }
                        LogEntry it = queue.pollLast();
                        if (it != null && enabled) {
                            writeAndTrim(it.tag, it.time, it.message, it.fileName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public static class FileHandle {
        public PrintWriter writer;
        /**
         * Set when the writer is opened. appendToFile never updates it, so a handle's age counts
         * from opening, not from the last write.
         */
        public long lastWriteTime;

        public FileHandle(PrintWriter writer, long lastWriteTime) {
            this.writer = writer;
            this.lastWriteTime = lastWriteTime;
        }
    }

    public static class LogEntry {
        public String tag;
        public String time;
        public String message;
        public String fileName;

        public LogEntry(String tag, String time, String message, String fileName) {
            this.tag = tag;
            this.time = time;
            this.message = message;
            this.fileName = fileName;
        }
    }

    public final ConcurrentHashMap<String, FileHandle> openFiles = new ConcurrentHashMap<>();
    public String logDir = "";

    /**
     * Every constructed instance starts its own worker thread; getInstance shares one.
     */
    public LogSwitch() {
        worker.start();
    }

    public static synchronized LogSwitch getInstance() {
        if (instance == null) {
            instance = new LogSwitch();
        }

        return instance;
    }

    public void setLogDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            logDir = path;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Deletes only files whose names have the prefix and suffix that buildFileName uses, and it
     * ignores failures.
     */
    public void clearLogFiles() {
        String dirPath = logDir;
        if (TextUtils.isEmpty(dirPath)) {
            System.out.println("日志目录异常 " + dirPath);
            return;
        }

        try {
            File dir = new File(dirPath);
            if (!dir.exists() || !dir.isDirectory()) {
                return;
            }

            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().startsWith(FILE_PREFIX) && file.getName().endsWith(FILE_SUFFIX)) {
                        file.delete();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Produces one name per hour of the day; for example, hour 15 yields a name ending in -15.txt.
     */
    public final String buildFileName(Date date) {
        return String.format("%s%s%s", FILE_PREFIX, hourFormat.format(date), FILE_SUFFIX);
    }

    /**
     * The text goes in as the tag and the current log directory as the second argument, which the
     * worker later uses as the directory path.
     */
    public void log(String message) {
        enqueue(message, this.logDir);
    }

    public void enqueue(String tag, String message) {
        // The second argument is the directory path, not text to log. When it is empty the entry
        // is dropped with a console message.
        if (TextUtils.isEmpty(message)) {
            System.out.println("日志目录异常 " + message);
            return;
        }

        try {
            synchronized (lock) {
                Date now = new Date();
                int size = queue.size();
                // At 49999 entries, a marker entry with a fixed overflow tag is pushed along with
                // the real one, giving 50001. From then on new entries are dropped until the
                // worker drains the queue below 50000.
                if (size == MAX_QUEUE - 1) {
                    queue.push(new LogEntry("日志缓存队列爆满",timeFormat.format(now), message, buildFileName(now)));
                }

                if (size >= MAX_QUEUE) {
                    return;
                }

                queue.push(new LogEntry(tag, timeFormat.format(now), message, buildFileName(now)));
                lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void writeAndTrim(String tag, String time, String path, String fileName) {
        appendToFile(tag, time, path, fileName);
        trimOldFiles(path);
    }

    /**
     * Opening a new file first closes and removes every other cached writer, so this method leaves
     * at most one writer open. A failed create or open leaves handle null, and the entry is lost.
     * Each write is flushed. A writer opened more than FILE_IDLE_MS ago is closed after the write,
     * and the next write reopens the file in append mode.
     */
    public final void appendToFile(String tag, String time, String path, String fileName) {
        File file = new File(path, fileName);
        String absPath = file.getAbsolutePath();
        FileHandle handle = openFiles.get(absPath);
        long nowMs = System.currentTimeMillis();
        if (handle == null) {
            for (String key : openFiles.keySet()) {
                if (!key.equals(absPath)) {
                    FileHandle old = openFiles.remove(key);
                    if (old != null) {
                        old.writer.close();
                    }
                }
            }

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            PrintWriter writer = null;
            try {
                writer = new PrintWriter(new FileOutputStream(file, true), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (writer != null) {
                handle = new FileHandle(writer, nowMs);
                openFiles.put(absPath, handle);
            }
        }

        if (handle != null) {
            // Each entry appears after a blank line as the time followed by a colon, then the tag
            // text ending in a semicolon.
            String content = String.format("\n\n%s:\n%s;", time, tag);
            handle.writer.write(content);
            handle.writer.flush();
            if (nowMs - handle.lastWriteTime > FILE_IDLE_MS) {
                handle.writer.close();
                openFiles.remove(absPath);
            }
        }
    }

    /**
     * Counts the log files in the directory and removes at most one per write: the first in
     * fileOrder.
     */
    public final void trimOldFiles(String path) {
        try {
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                return;
            }

            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    return f.isFile() && f.getName().startsWith(FILE_PREFIX) && f.getName().endsWith(FILE_SUFFIX);
                }
            });
            // With 170 matching files, two writes are needed to get down to 168, because each call
            // deletes only one.
            if (files != null && files.length > MAX_FILES) {
                Arrays.sort(files, fileOrder);
                files[0].delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
