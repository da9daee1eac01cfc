/*
 * Receives the total child count found for a folder and extension.
 */
package fileselector;

public interface FileCountListener {
    void onFindChildFileAndFolderCount(int childCountTotal, String fileExtension, String folderPath);
}
