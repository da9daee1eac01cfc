/*
 * Receives a translation by dx and dy.
 */
package app.gesture;

public interface TranslateListener {
    void onTranslate(float dx,float dy);
}
