package unnamed;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * Empty checks and input limits of the owner / house forms.
 */
public class EmptyCheckUtils {

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Letters are turned to capitals as they are typed (ID numbers end in X).
     */
    public static void setMaxLengthUppercase(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter.AllCaps()});
    }

    /**
     * Only digits and the letters of ID numbers (X, x) are accepted.
     */
    public static void setMaxDigits(EditText editText, int maxLength) {
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        setMaxLength(editText, maxLength);
    }
}
