/*
 * Minimal contract exposing how many items an adapter holds.
 */
package ui.wheel;

public interface ItemCount {
    int getItemCount();
}
