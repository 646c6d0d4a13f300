/*
 * Turns fake bold on or off on a TextView's paint, which draws a synthetic bold stroke instead of
 * changing the typeface.
 */
package unnamed;

import android.text.TextPaint;
import android.widget.TextView;

public class TextStyleUtils {
    /**
     * 设置TextView文字加粗
     */
    public static void makeBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    /**
     * 设置TextView文字加粗
     *
     * @param notBold  加粗还是去除加粗
     */
    public static void setBold(TextView textView, boolean notBold) {
        TextPaint paint = textView.getPaint();
        // notBold is passed straight through: true makes the text bold and false removes the bold.
        paint.setFakeBoldText(notBold);

    }
}
