/*
 * Listener hooks for a menu's animation lifecycle and item clicks.
 */
package boommenu.anim;

public interface AnimationCallback {
    void onCancel();
    void onClose();
    void onEnd();
    void onItemClick(int n, y7.a_2 bmb);
    void onOpen();
    void onStart();
}
