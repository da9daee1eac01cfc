package fileselector;

import com.zlylib.fileselectorlib.bean.EssFile;

import java.util.List;

/**
 * Receives the list of files found under the given target path.
 */
public interface FileListListener {
    void onFindFileList(String targetFilePath, List<EssFile> fileList);
}
