package app.model;

/**
 * One choice in the head-orientation and antenna-orientation lists: the parameter value it writes,
 * its label and icon, and the angle the small list turns the icon by.
 */
public class AntennaItem {
    public final int value;
    public final int nameRes;
    public final int iconRes;
    public final float rotation;

    public AntennaItem(int value, int nameRes, int iconRes) {
        this(value, nameRes, iconRes, 0);
    }

    public AntennaItem(int value, int nameRes, int iconRes, float rotation) {
        this.value = value;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.rotation = rotation;
    }
}
