/*
 * Streams an HTTP download body to a local file and reports start, progress, finish or failure to
 * a DownloadListener. The public writeResponseToDisk overloads each start a new Thread, so their
 * file IO and callbacks run off the caller's thread; writeBodyToDisk and writeCallResponseToDisk
 * run on whichever thread calls them. The Response path goes through writeCallResponseToDisk and
 * writeResponseBodyToDisk, and writeBodyToDisk goes through writeBodyStreamToDisk; both end in
 * writeFileFromIS. That method owns the input stream and closes it in its finally block.
 */
package com.galbedex.tower.basekit.utils;

import com.galbedex.tower.basekit.model.DownloadListener;


import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;

import app.task2.CallbackRunnable;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

public final class DownloadUtil {
    private static final int sBufferSize = 8192;

    public static final DownloadUtil INSTANCE;

    /**
     * Unwraps the Retrofit response. body() is read twice, once for the byte stream and once for
     * the content length. A null body makes the Kotlin null check throw NullPointerException
     * before any listener call.
     */
    private static final void writeResponseBodyToDisk(final String path, final Response response, final DownloadListener downloadListener) {
        Intrinsics.checkNotNullParameter(path, "$path");
        Intrinsics.checkNotNullParameter(response, "$response");
        Intrinsics.checkNotNullParameter(downloadListener, "$downloadListener");
        final DownloadUtil instance = DownloadUtil.INSTANCE;
        final File file = new File(path);

        final Object body = response.body();
        Intrinsics.checkNotNull(body);
        final InputStream byteStream = ((ResponseBody) body).byteStream();
        Intrinsics.checkNotNullExpressionValue(byteStream, "response!!.body()!!.byteStream()");

        final Object body2 = response.body();
        Intrinsics.checkNotNull(body2);
        instance.writeFileFromIS(file, byteStream, ((ResponseBody) body2).contentLength(), downloadListener);
    }

    static {
        INSTANCE = new DownloadUtil();
    }

    private DownloadUtil() {
    }

    public static void writeBodyToDisk(final String str, final ResponseBody response, final DownloadListener downloadListener) {
        writeBodyStreamToDisk(str, response, downloadListener);
    }

    public static void writeCallResponseToDisk(final String str, final Response response, final DownloadListener downloadListener) {
        writeResponseBodyToDisk(str, response, downloadListener);
    }

    /**
     * @param file             下载文件
     * @param inputStream      字节流
     * @param length           文件总长度
     * @param downloadListener 下载该文件监听器
     */
    private final void writeFileFromIS(final File file, final InputStream inputStream, final long length, final DownloadListener downloadListener) {
        downloadListener.onStart();
        // Only a missing file is created. mkdir creates a single missing parent level, and a
        // failed create reports onFail with "createNewFile IOException".
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            try {
                file.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
                downloadListener.onFail("createNewFile IOException");
            }
        }
        BufferedOutputStream os = null;
        long total = 0L;
        try {
            // FileOutputStream without append truncates an existing file, so a repeated download
            // overwrites it rather than extending it.
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[8192];
            int len_data;
            while ((len_data = inputStream.read(data, 0, 8192)) != -1) {
                os.write(data, 0, len_data);
                total += len_data;
                // Progress is the cumulative percentage of the reported length, computed in long
                // arithmetic. With length 20000 and reads that fill the buffer, the chunks give
                // 40, then 81, then 100 after the last 3616 bytes.
                int progress = (int) (total * 100 / length);
                downloadListener.onProgress(progress);
            }
            // onFinish is reached only when the stream hits end-of-stream without an IOException,
            // and it passes the absolute path of the written file.
            downloadListener.onFinish(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFail("IOException");
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be flushed and closed.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private static final void writeBodyStreamToDisk(final String str, final ResponseBody response, final DownloadListener downloadListener) {
        Intrinsics.checkNotNullParameter(str, "$path");
        Intrinsics.checkNotNullParameter(response, "$body");
        Intrinsics.checkNotNullParameter(downloadListener, "$downloadListener");

        final InputStream byteStream = response.byteStream();
        Intrinsics.checkNotNullExpressionValue(byteStream, "body.byteStream()");
        DownloadUtil.INSTANCE.writeFileFromIS(new File(str), byteStream, response.contentLength(), downloadListener);
    }


    /**
     * 在后台线程中把 response 的内容写入本地文件
     */
    public final void writeResponseToDisk(final String str, final Response<ResponseBody> response, final DownloadListener downloadListener) {
        Intrinsics.checkNotNullParameter(str, "path");
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(downloadListener, "downloadListener");
        // Each call starts its own unpooled thread, so listener callbacks arrive on that thread,
        // not the caller's.
        new Thread(() -> writeCallResponseToDisk(str, response, downloadListener)).start();
    }


    /**
     * * @param path 下载到本地路径
     * * @param body 响应体
     * * @param downloadListener 下载callback监听
     */
    public final void writeResponseToDisk(final String path, final ResponseBody body, final DownloadListener downloadListener) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(downloadListener, "downloadListener");
        new Thread(new CallbackRunnable(path, body, downloadListener, 2)).start();
    }
}
