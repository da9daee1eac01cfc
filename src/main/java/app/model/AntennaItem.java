package app.model;

/**
 * One choice in the head-orientation and antenna-orientation lists: the parameter value it writes,
 * its label and icon, and the angle the small list turns the icon by.
 */
public class AntennaItem {
    public final int value;
    public final int nameResId;
    public final int iconResId;
    public final float rotation;

    public AntennaItem(int value, int nameResId, int iconResId) {
        // With no rotation, the icon is shown as drawn.
        this(value, nameResId, iconResId, 0);
    }

    public AntennaItem(int value, int nameResId, int iconResId, float rotation) {
        this.value = value;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.rotation = rotation;
    }
}
