package app.callbacks2;

/**
 * Four callbacks that deliver an index plus a text, boolean or string result.
 */
public interface ValueResultListener {
    void onIndexedTextSet(int index, int value, String result);
    void onTextSet(int index, String value);
    void onBooleanSet(int index, Boolean value);
    void onStringSet(int index, String result);
}
