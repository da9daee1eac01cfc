/*
 * Callback for a folder item click that carries the folder's details and its media list.
 */
package listeners;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface ItemClickListener {
    void onItemClick(int pos, boolean isCameraFolder, long folderId, String folderName, List<LocalMedia> data);
}
