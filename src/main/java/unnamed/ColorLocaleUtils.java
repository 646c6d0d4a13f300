/*
 * Two static helpers. One builds a ColorStateList that uses one color while pressed, selected or
 * focused and another otherwise. The other picks among an English, a Simplified Chinese and a
 * Traditional Chinese string from the device default locale, using getAppLocale, which maps every
 * non-Chinese locale to English.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.StateSet;

import java.util.Locale;

public class ColorLocaleUtils {

    public static ColorStateList createColorStateList(int normal, int selected) {
        // Colors line up with states by index. ColorStateList uses the first state set that
        // matches, so the WILD_CARD entry must stay last to act as the normal fallback.
        int[] colors = new int[]{selected, selected, selected, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_focused};
        states[3] = StateSet.WILD_CARD;
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }
    /**
     *  check if app's locale match chinese setting(S-chinese or T-chinese). return the default locale if so, English otherwise
     */
    public static Locale getAppLocale() {
        Locale locale = Locale.getDefault();
        boolean isChineseSimple = Locale.SIMPLIFIED_CHINESE.equals(locale)
                || (locale.getLanguage().equals("zh") && locale.getCountry().contains("CN"));
        boolean isChineseTrad = Locale.TRADITIONAL_CHINESE.equals(locale)
                || (locale.getLanguage().equals("zh") && locale.getCountry().contains("TW"));
        if (isChineseSimple || isChineseTrad) {
            return locale;
        } else {
            return Locale.ENGLISH;
        }
    }
    /**
     * check app's locale and return string used. such chinese,English etc.
     */
    public static String selectLocalizedString(Context context, String enforce, String simple, String trad) {
        // Because getAppLocale has already turned every other locale into Locale.ENGLISH, only the
        // two Chinese checks below can pick a non-default string.
        Locale locale = getAppLocale();
        boolean isChineseSimple = (Locale.SIMPLIFIED_CHINESE.equals(locale)
                || ("zh".equals(locale.getLanguage()) && locale.getCountry().contains("CN")));
        if (isChineseSimple) {
            return simple;
        }
        boolean isChineseTrad = (Locale.TRADITIONAL_CHINESE.equals(locale)
                || ("zh".equals(locale.getLanguage()) && locale.getCountry().contains("TW")));
        if (isChineseTrad) {
            return trad;
        }
        // Reached for any locale that getAppLocale turned into English, for example a device set
        // to de_DE.
        return enforce;
    }
}
