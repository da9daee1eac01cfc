/*
 * Mutable value object pairing a button index with an action index, with value equality, hashing
 * and a readable string form so items can be compared and logged.
 */
package app.view.airlink;

public final class ButtonConfigItem {
    public int action;
    public int button;

    /**
     * Two items are equal exactly when both button and action match.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ButtonConfigItem)) {
            return false;
        }
        ButtonConfigItem buttonConfigItem = (ButtonConfigItem) other;
        return this.button == buttonConfigItem.button && this.action == buttonConfigItem.action;
    }

    public int hashCode() {
        // Example: button 2, action 5 gives 67. Since the fields are mutable, the hash changes
        // whenever either field does.
        return (this.button * 31) + this.action;
    }

    @Override // java.lang.Object
    public String toString() {
        // Produces text such as ButtonConfigItem(button=2, action=5).
        StringBuilder sb = new StringBuilder();
        sb.append("ButtonConfigItem(button=").append(this.button).append(", action=");
        return sb.append(this.action).append(')').toString();
    }

    public ButtonConfigItem(int button, int action) {
        this.button = button;
        this.action = action;
    }
}
