/*
 * Holds a folder path together with its child count, which starts at zero.
 */
package fileselector;

public class FileCountResult {
    public int childCount = 0;
    public String folderPath;
}
