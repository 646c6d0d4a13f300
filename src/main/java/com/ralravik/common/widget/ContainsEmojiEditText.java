/*
 * Edit field that rejects emoji, and can also strip spaces and cap length, all from one
 * TextWatcher added by every constructor. beforeTextChanged saves the old text and cursor.
 * onTextChanged then checks multi-character insertions for emoji and rebuilds the text without
 * them, strips spaces when filterEmpty is on, and truncates to maxLength. afterTextChanged tells
 * the ContentCallback. Each rewrite uses setText, which runs the watcher again, so a static
 * suppressChange flag marks the next pass as self-caused.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrario.mobile.datastatistics.DSAgent;

import unnamed.AppUtils;

/**
 * 过滤文本类型规则
 * 1.过滤特殊emoji,输入Toast提示,会截取到输入emoji的地方</p>
 * 2.通过setFilterEmpty开启后过滤空格</p>
 * 3.通过ContentCallback通知文本变化,通过setMaxLength设置最大输入字数,未设置默认不限制
 * <p>
 * 注:xml中无法直接配置过滤空格属性
 */
public class ContainsEmojiEditText extends AppCompatEditText {
    /**
     * Snapshot of the cursor end and full text, taken before each unsuppressed change and used to
     * find and rebuild the inserted span.
     */
    public int lastSelection;
    public String lastText;
    /**
     * Static, so one flag is shared by every instance; it is set before an emoji rewrite and
     * cleared by the next onTextChanged.
     */
    public static boolean suppressChange;
    public Context context;
    public boolean filterEmpty = false;

    public ContentCallback contentCallback;
    /**
     * -1 means no limit; any other value truncates in onTextChanged.
     */
    public int maxLength = -1;

    public static boolean isSuppressChange() {
        return suppressChange;
    }

    public static boolean setSuppressChange(boolean suppressChange1) {
        suppressChange = suppressChange1;
        return suppressChange1;
    }

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addListeners();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addListeners();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addListeners();
    }

    /**
     * 监听事件
     */
    public final void addListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
            }
        });
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

                // While suppressed, the change caused by our own setText is not recorded, so
                // lastText still holds the text from before the emoji insert.
                if (!isSuppressChange()) {
                    ContainsEmojiEditText.this.lastSelection = ContainsEmojiEditText.this.getSelectionEnd();
                    ContainsEmojiEditText.this.lastText = text.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int i1, int count) {
                if (!isSuppressChange()) {
                    // count is the number of inserted chars; single chars skip the check, while an
                    // emoji stored as a surrogate pair inserts at least two.
                    if (count >= 2) {
                        int addEnd = text.length() - 1;//新增输入的表情的结束位置
                        CharSequence emText = null;
                        // Example: "abc" with the cursor at 3, then a two-char emoji appended:
                        // length 5, addEnd 4, count 2, so the third branch runs and emText is the
                        // char at index 3, the first half of the pair.
                        if (addEnd > lastSelection && addEnd >= lastSelection + count) {//表情插入在前面
                            emText = text.subSequence(lastSelection, lastSelection + count);
                        } else if (addEnd <= lastSelection) {//表情插入在后面
                            emText = text.subSequence(0, addEnd);
                        } else if (addEnd > lastSelection && addEnd < lastSelection + count) {//表情插在中间
                            emText = text.subSequence(lastSelection, addEnd);
                        }
                        boolean isEmoji = containsEmoji(emText.toString());
                        if (isEmoji) {
                            // Must be set before setText so the nested callback takes the else
                            // branch instead of checking again.
                            setSuppressChange(true);
                            AppUtils.showToast(getOwnerContext(ContainsEmojiEditText.this), "不支持输入Emoji表情符号", 2);
                            // The cleaned input is put back where it was typed in the old text,
                            // and the cursor then moves to the end.
                            setText(lastText.substring(0, start) + ContainsEmojiEditText.removeEmoji(text.subSequence(start, start + count).toString()) + lastText.substring(start + i1));
                            Editable editable = getText();
                            if (editable instanceof Spannable) {
                                Selection.setSelection(editable, editable.length());  //该方法需要重新get一下才能得到值
                            }
                        }
                    }

                } else {
                    // The pass caused by our own setText lands here and clears the flag, so the
                    // next user edit is checked again.
                    setSuppressChange(false);
                }
                // Runs whether or not the pass was suppressed; setText re-enters this callback,
                // which then finds no spaces.
                if (filterEmpty) {
                    if (text.toString().contains(" ")) {
                        setText(text.toString().replaceAll(" ", ""));
                        if (text.toString().length() > 1) {
                            Editable editable = getText();
                            if (editable instanceof Spannable) {
                                Selection.setSelection(editable, editable.length());  //该方法需要重新get一下才能得到值
                            }
                        }
                    }
                }
                if (maxLength != -1) {
                    // Example: maxLength 5 and pasting "abcdefg" leaves "abcde" with the cursor at
                    // the end.
                    if (getText().toString().length() > maxLength) {
                        setText(getText().toString().substring(0, maxLength));
                        Editable editable = getText();
                        if (editable instanceof Spannable) {
                            Selection.setSelection(editable, editable.length());  //该方法需要重新get一下才能得到值
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after every change, including the rewrites made above.
                if (null != contentCallback) contentCallback.onContentChanged();
            }
        });
    }

    /**
     * 是否含有表情符号
     */
    public static boolean containsEmoji(String content) {
        // Returns true at the first char that isValidChar rejects; an empty string gives false.
        int len = content.length();
        for (int i = 0; i < len; i++) {
            char codePoint = content.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidChar(char codePoint) {
        // Accepts NUL, tab, LF, CR and the BMP outside surrogates; surrogate halves
        // (0xD800–0xDFFF) and 0xFFFE/0xFFFF fail, so any char stored as a surrogate pair counts as
        // emoji.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * 移除emoji
     */
    public static String removeEmoji(String content) {
        // Keeps only chars that isValidChar accepts, so both halves of a surrogate pair are
        // dropped.
        int len = content.length();
        String remove = "";
        for (int i = 0; i < len; i++) {
            char codePoint = content.charAt(i);
            if (isValidChar(codePoint)) {
                remove += codePoint;

            }
        }
        return remove;
    }


    /**
     * Static accessors over the instance fields; each setter returns the value it stored.
     */
    public static Context getOwnerContext(ContainsEmojiEditText editText) {
        return editText.context;
    }

    public static int getLastSelection(ContainsEmojiEditText editText) {
        return editText.lastSelection;
    }

    public static int setLastSelection(ContainsEmojiEditText editText, int lastSelection1) {
        editText.lastSelection = lastSelection1;
        return lastSelection1;
    }

    public static String setLastText(ContainsEmojiEditText editText, String lastText1) {
        editText.lastText = lastText1;
        return lastText1;
    }

    public static String getLastText(ContainsEmojiEditText editText) {
        return editText.lastText;
    }

    /**
     * Set through setContentCallback; null means no notification.
     */
    public interface ContentCallback {
        /**
         * 文本内容变化时回调
         */
        void onContentChanged();
    }

    public void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    /**
     * 设置是否过滤空格
     *
     * @param filterEmpty 是否过滤空格
     */
    public void setFilterEmpty(boolean filterEmpty) {
        this.filterEmpty = filterEmpty;
    }

    /**
     * 设置最大输入字数
     *
     * @param maxLength 最大字数
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
