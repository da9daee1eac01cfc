/*
 * Static helpers for numeric EditText input. trimInput rewrites the text to limit the digits
 * around the decimal point and moves the cursor through setSafeSelection. setRangeFilter installs
 * a RangeInputFilter that refuses any edit whose result is out of range.
 */
package app.support;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import logging.ErrorLogger;

public class EditTextUtils {

    /**
     * These are static, so they hold the values from the most recent trimInput call on any field.
     */
    public static int lastSelection;
    public static String lastText;


    public static void setSafeSelection(EditText view, int start, int end) {
        try {
            // Moves the cursor to the smaller of the two positions. A position past the text end
            // makes setSelection throw, and the exception is logged instead.
            view.setSelection(start > end ? end : start);
        } catch (Exception e) {
            ErrorLogger.logger.log(e.getMessage(), new Object[0]);
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static boolean trimInput(EditText editText, int leftLimit, int rightLimit) {
        if (editText == null) {
            return false;
        }
        lastText = editText.getText().toString();
        // Empty text and a lone "." (which is cleared) return false; every other path returns
        // true.
        if (lastText.length() == 0) return false;
        if (lastText.length() == 1 && TextUtils.equals(lastText.substring(0, 1), ".")) {
            editText.setText("");
            return false;
        }
        // A leading 0 not followed by "." reduces the text to "0", e.g. "05" becomes "0".
        if (lastText.length() > 1 && TextUtils.equals(lastText.substring(0, 1), "0") && !TextUtils.equals(lastText.substring(1, 2), ".")) {
            editText.setText(lastText.substring(0, 1));
            setSafeSelection(editText, editText.length(), editText.length());
            return true;
        }
        String[] split = lastText.split("\\.");
        int subLength = 0;
        if (split.length == 2) {
            // When the fraction is too long and rightLimit is 2, "12.3456" keeps 2 + 1 + 2 = 5
            // chars and becomes "12.34".
            if (split[1].length() > rightLimit) {
                lastSelection = editText.getSelectionEnd();
                subLength = split[0].length() + 1 + rightLimit;
                editText.setText(lastText.substring(0, subLength));
                setSafeSelection(editText, lastSelection, lastText.length());
            }
            // When the integer part is too long, the char at index leftLimit is removed from the
            // original text; with leftLimit 3, "1234.5" becomes "123.5".
            if (split[0].length() > leftLimit) {
                lastSelection = editText.getSelectionEnd();
                editText.setText(lastText.substring(0, leftLimit) + lastText.substring(leftLimit + 1));
                setSafeSelection(editText, lastSelection, leftLimit);
            }
            return true;
        } else {
            // This branch runs for no dot, a trailing dot (split drops the empty tail of "12.") or
            // several dots. Text with a dot is left alone, and plain digits are cut to leftLimit,
            // so "12345" with leftLimit 3 becomes "123".
            if (editText.length() <= leftLimit) {
                return true;
            }
            if (lastText.contains(".")) {
                return true;
            }
            lastSelection = editText.getSelectionEnd();
            editText.setText(lastText.substring(0, leftLimit));
            setSafeSelection(editText, lastSelection, leftLimit);
        }
        return true;
    }

    /**
     * This is an inner class, so building one needs an outer EditTextUtils instance, as
     * setRangeFilter does.
     */
    public class RangeInputFilter implements InputFilter {
        public double min, max;

        public RangeInputFilter(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                //source:当前输入的字符
                //start:输入字符的开始位置
                //end:输入字符的结束位置
                //dest：当前已经显示的内容
                //dstart:当前光标开始位置
                //dent:当前光标结束位置
                String content = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);
                // content is the text as it would read after the edit. Returning null accepts the
                // edit and "" refuses it. A lone "-" is let through so a negative number can be
                // started, and a lone "." is replaced by "0.".
                if ("-".equals(content)) {// 排除输入负号的情况
                    return null;
                } else if (".".equals(content)) {
                    return "0" + content;
                }
                double input = Double.parseDouble(content);
                boolean isInRange;
                // The bounds may come in either order. With 0 and 100, typing 1, 5, 0 is refused
                // at the third key because 150 is out of range.
                if (max > min) {
                    isInRange = input >= min && input <= max;
                } else {
                    isInRange = input >= max && input <= min;
                }

                if (isInRange) {
                    return null;
                } else {
                    return "";
                }
            } catch (NumberFormatException e) {
            }
            return "";
        }
    }

    /**
     * EditText 范围输入限制
     */
    public static void setRangeFilter(EditText editText, double min, double max) {
        EditTextUtils.RangeInputFilter filter = new EditTextUtils().new RangeInputFilter(min, max);
        // This replaces any filters already on the field with this single one.
        editText.setFilters(new EditTextUtils.RangeInputFilter[]{filter});
    }


}
