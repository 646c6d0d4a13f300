/*
 * Helpers for house listings: price strings trimmed or fixed to two decimals, values pulled from
 * "key:value" tag strings, a thumbnail URL suffix from stored preferences, a star-house icon span,
 * and rows of styled tag views added to a TagGroup. Tag views are built one per non-empty label;
 * state 0 gives one plain style, and otherwise titleType picks between a grey style and a style
 * where certain labels become icon images.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.widget.MyImageSpan;
import com.ralravik.common.widget.TagGroup;

import java.text.DecimalFormat;

/**
 * 房源-标签帮助类
 *
 */
public class HouseTagUtils {
    /**
     * 格式化金额显示， .00元 去掉0后加上.
     *
     * @param f 转换的数值
     */
    public static String formatPrice(double f) {
        // Zero short-circuits to "0". Values below 1 use "0.00" because ".00" would print 0.5 as
        // ".50"; rounding to two places follows DecimalFormat's default half-even mode. Trailing
        // zeros are then stripped, then a lone trailing point: 12.0 gives "12.00", then "12.",
        // then "12", and 0.5 gives "0.50", then "0.5".
        if (f == 0) {
            return "0";
        }
        DecimalFormat decimalFormat;
        if (f < 1) {
            decimalFormat = new DecimalFormat("0.00");//最多取两位小数位
        } else {
            decimalFormat = new DecimalFormat(".00");//最多取两位小数位
        }
        String p = decimalFormat.format(f);
        if (p.indexOf(".") > 0) {
            // Each pattern runs once, so "100.00" becomes "100." and then "100"; the zeros before
            // the point survive because they were not at the end when the first pattern ran.
            p = p.replaceAll("0+?$", "");//去掉面多余的0  
            p = p.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return p;
    }

    /**
     * 格式化金额显示， .00元:保留两位小数
     *
     * @param f 转换的数值
     */
    public static String formatPriceFixed(double f) {
        // Same formatting as formatPrice without trimming: 12 gives "12.00", 0.5 gives "0.50" and
        // 0 gives "0.00".
        if (f == 0) {
            return "0.00";
        }
        DecimalFormat decimalFormat;
        if (f < 1) {
            decimalFormat = new DecimalFormat("0.00");//最多取两位小数位
        } else {
            decimalFormat = new DecimalFormat(".00");//最多取两位小数位
        }
        String p = decimalFormat.format(f);
        return p;
    }

    /**
     * 提取标签拼接中的value
     */
    public static String extractTagValues(String tags) {
        // Keeps the part after the first colon of each comma-separated entry, so "a:1,b:2" gives
        // "1,2". An entry without a colon makes strings[1] out of range and throws, and anything
        // after a second colon is dropped.
        if (TextUtils.isEmpty(tags)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String[] str = tags.split(",");
        if (str != null) {
            for (int i = 0; i < str.length; i++) {
                String[] strings = str[i].split(":");
                sb.append(strings[1]);
                sb.append(",");
            }
        }
        // Input made only of commas splits into an empty array, leaving nothing to append, so ","
        // returns an empty string.
        if (sb.length() == 0) {
            return "";
        }
        // Drops the comma appended after the last value.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Fills the stored suffix template with width 400 and height 300, and returns an empty string
     * when no template is stored.
     */
    public static String buildImageUrl(Context context) {
        String imgFormat = PrivacyPrefs.getImgThumbnailSuffix(context);
        if (!TextUtils.isEmpty(imgFormat)) {
            imgFormat = imgFormat.replace("{wide}", "400").replace("{high}", "300");
            return imgFormat;
        }
        return "";
    }

    public static SpannableString starHouseBadge(String text, boolean isArea) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // The icon span covers only the first of the two added spaces, so the second keeps a gap
        // before the text; the drawable is sized to 50 by 15 dp.
        text = "  " + text;//添加余量给图标
        SpannableString spanString = new SpannableString(text);
        Drawable d = BaseApplication.getInstance().getResources().getDrawable(R.mipmap.icon_star_house);
        d.setBounds(0, 0, AppUtils.dpToPx(BaseApplication.getInstance(), 50.0F), AppUtils.dpToPx(BaseApplication.getInstance(), 15.0F));
        MyImageSpan span = new MyImageSpan(d);
        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Adds at most three tags, because the loop ends once a tag has been added at index 2 or
     * beyond: with labels "a", "", "b", "c" only "a" and "b" appear. Empty labels and the literal
     * string "null" are skipped, and a null TagGroup still builds the views but adds none.
     */
    public static void addTags(Context context, String[] labels, TagGroup tags, int state, int titleType) {
        if (labels == null || context == null) {
            return;
        }
        int size = labels.length;
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(labels[i]) || labels[i].equals("null")) {
                continue;
            }
            TextView tagView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 7, 0);
            tagView.setLayoutParams(lp);
            tagView.setPadding(AppUtils.scaleByDensity(context, 5), AppUtils.scaleByDensity(context, 2), AppUtils.scaleByDensity(context, 5), AppUtils.scaleByDensity(context, 2));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getScaledDpiSize(context, 10));
            tagView.setText(labels[i]);
            if (state == 0) {
                tagView.setBackgroundResource(R.drawable.bg_tag);
                tagView.setTextColor(context.getResources().getColor(R.color.home_white));
            } else {
                switch (titleType) {
                    case 2:
                        tagView.setTextColor(Color.parseColor("#9B9B9B"));
                        tagView.setBackground(context.getResources().getDrawable(R.drawable.tag_view));
                        break;
                    case 0:
                    case 1:
                    default:
                        //星房源
                        if (labels[i].endsWith("星房源")) {
                            tagView.setText("");
                            if (labels[i].startsWith("3星")) {
                                tagView.setBackgroundResource(R.mipmap.icon_star_house3);
                            } else if (labels[i].startsWith("4星")) {
                                tagView.setBackgroundResource(R.mipmap.icon_star_house4);
                            } else if (labels[i].startsWith("5星")) {
                                tagView.setBackgroundResource(R.mipmap.icon_star_house5);
                            } else {
                                tagView.setBackgroundResource(R.mipmap.icon_star_house3);
                            }
                        } else {
                            tagView.setTextColor(Color.parseColor("#3D5688"));
                            tagView.setBackgroundResource(R.drawable.tag_view_type);
                        }
                        break;
                }
            }
            if (tags != null) {
                tags.addView(tagView);
            }
            // stops after the first shown tag at index 2 or later
            if (i >= 2) {
                break;
            }
        }
    }

    /**
     * Uses a text size of 10, with no limit on the number of tags.
     */
    public static void addDefaultTags(Context context, String[] labels, TagGroup tags, int state, int titleType) {
        addTagsWithSize(context, labels, 10, tags, state, titleType);
    }


    public static void addTagsWithSize(Context context, String[] labels, int size, TagGroup tags, int state, int titleType) {
        // Unlike addTags, this reads labels.length before any null check and calls tags.addView
        // without one, so both must be non-null; every non-empty label is added.
        int length = labels.length;
        if (length <= 0 || context == null) {
            return;
        }
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(labels[i]) || labels[i].equals("null")) {
                continue;
            }
            TextView tagView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, AppUtils.scaleByDensity(context, 10), AppUtils.scaleByDensity(context, 10));
            tagView.setLayoutParams(lp);
            tagView.setPadding(AppUtils.scaleByDensity(context, 5), AppUtils.scaleByDensity(context, 2), AppUtils.scaleByDensity(context, 5), AppUtils.scaleByDensity(context, 2));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getScaledDpiSize(context, size));
            tagView.setText(labels[i]);
            if (state == 0) {
                tagView.setBackgroundResource(R.drawable.bg_tag);
                tagView.setTextColor(context.getResources().getColor(R.color.home_white));
            } else {
                switch (titleType) {
                    case 2:
                        tagView.setTextColor(Color.parseColor("#9B9B9B"));
                        tagView.setBackgroundResource(R.drawable.tag_view);
                        break;
                    case 0:
                    case 1:
                    default:
                        // The matching label, compared ignoring case, is shown as the star icon
                        // with its text cleared.
                        if (labels[i].equalsIgnoreCase("精选好房")) {
                            tagView.setTextColor(Color.parseColor("#FFFFFF"));
                            tagView.setText("");
                            tagView.setBackgroundResource(R.mipmap.icon_star_house);
                        } else {
                            tagView.setTextColor(context.getResources().getColor(R.color.tag_13));
                            tagView.setBackgroundResource(R.drawable.tag_view_type);
                        }
                        break;
                }
            }
            tags.addView(tagView);
        }
    }
}
