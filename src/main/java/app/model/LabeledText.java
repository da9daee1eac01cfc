/*
 * Text paired with a label; the constructor sets both to the same string.
 */
package app.model;

public class LabeledText {
    public String text;
    public String label;
    public LabeledText(String text) {
        this.text = text;
        this.label = text;
    }
}
