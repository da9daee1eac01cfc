/*
 * Generic callback for a picture grid, covering list changes, item clicks and photo capture
 * requests.
 */
package listeners;

import java.util.List;

public interface PictureSelectionCallback<T> {
    void onChange(List<T> interfaces);

    void onPictureClick(T mediaInterface, int mPosition);

    void onTakePhoto();

}
