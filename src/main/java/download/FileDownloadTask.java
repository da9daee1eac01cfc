/*
 * Streams an OkHttp response body into a file and reports to a DownloadHandler through its
 * messageHandler. The what codes are 1 for progress with an integer percentage, 2 for completion
 * with the file's absolute path, and 0 for a failed request or an exception while writing. The
 * target directory is taken from the url field and the file name from the last path segment of
 * fileName.
 */
package download;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FileDownloadTask implements Callback {

    public final String url;

    public final String fileName;

    public final DownloadHandler handler;

    public FileDownloadTask(DownloadHandler handler, String url, String fileName) {
        this.handler = handler;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream inputStream = null;
        byte[] bytes = new byte[2048];
        int len;
        FileOutputStream fileOutputStream = null;
        // Create the target directory, or an empty file at that path if mkdirs fails
        File dir = new File(url);
        // mkdirs also returns false when the directory already exists, and createNewFile then does
        // nothing; this runs before the try, so an IOException here leaves onResponse without
        // sending any message.
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        String path = dir.getAbsolutePath();
        try {
            inputStream = response.body().byteStream();
            // OkHttp reports -1 here when the server gives no length.
            long total = response.body().contentLength(); // 此任务文件的总字节数
            long current = 0;
            // 下载的文件地址
            File file = new File(path, fileName.substring(fileName.lastIndexOf("/") + 1));
            // The file name is the text after fileName's last slash, or all of fileName when it
            // has none: "a/b/c.apk" gives "c.apk". An existing file with that name is overwritten.
            fileOutputStream = new FileOutputStream(file);
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                current += len;
                // One progress message is sent per chunk read, and each chunk is at most 2048
                // bytes.
                Message message = Message.obtain();
                message.what = 1;
                // The percentage is truncated: 1024 of 4096 bytes gives 0.25 * 100 = 25. An
                // unknown total of -1 makes it negative, and a total of 0 gives Infinity, which
                // casts to Integer.MAX_VALUE.
                int sch = (int) (1.0f * current / total * 100);
                message.obj = sch;
                handler.messageHandler.sendMessage(message);
            }
            fileOutputStream.flush();
            // Completion is reported only after read returns -1 and the output has been flushed.
            Message message = Message.obtain();
            message.what = 2;
            message.obj = file.getAbsolutePath();
            handler.messageHandler.sendMessage(message);
        } catch (Exception e) {
            // Any exception, such as a null body or an I/O error mid-stream, becomes what 0 with
            // no payload; a partly written file stays on disk.
            Message message = Message.obtain();
            message.what = 0;
            handler.messageHandler.sendMessage(message);
        } finally {
            // Each stream is closed in its own try, so a failure to close the input does not skip
            // closing the output.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {

            }
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException ignored) {

            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A request that fails before any response arrives is reported with the same what 0 code
        // as a write error.
        Message message = Message.obtain();
        message.what = 0;
        handler.messageHandler.sendMessage(message);
    }
}
