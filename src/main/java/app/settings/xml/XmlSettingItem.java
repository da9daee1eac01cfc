/*
 * Holds one parsed setting entry as public, freely mutable fields, keyed by the string given to
 * the constructor; setDoubleValue keeps the numeric and text forms of the value together.
 */
package app.settings.xml;

import java.util.List;

public class XmlSettingItem {

    public String key;
    public String title;
    public String summary;
    public String value;
    public double doubleValue;
    public String defaultText;
    public boolean readOnly;
    public boolean visible;
    public boolean enabled;
    public List<String> options;
    public float step;
    public float minValue;
    public float maxValue;
    public int maxLength;
    public int inputType;
    public boolean required;
    public String hint;

    public XmlSettingItem(String str) {
        this.key = str;
    }

    /**
     * Stores the number and also writes its decimal text into value, so 2.5 gives "2.5" and 3
     * gives "3.0".
     */
    public void setDoubleValue(double d) {

        this.doubleValue = d;

        try {
            this.value = String.valueOf(this.doubleValue);
        } catch (Exception e) {
            this.value = "0.0";
            e.printStackTrace();
        }
    }
}
