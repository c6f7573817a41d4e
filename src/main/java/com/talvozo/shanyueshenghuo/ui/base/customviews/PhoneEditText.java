/*
 * Formats phone input as groups of 3, 4 and 4 digits separated by spaces, rewriting the text after
 * each change and placing the cursor. getPhone strips the spaces again. Each rewrite through
 * setText re-enters onTextChanged, which stops once the formatted text equals the current text.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 描    述：手机号格式化输入框
 */

public class PhoneEditText extends AppCompatEditText {

    private final char CUT = ' ';//空格

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        if (text == null || text.length() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Keeps a character at index 3 or 8 even if it is a space, drops spaces elsewhere, and
            // puts a space before the 4th or 9th kept character: typing 1380 becomes 138 0.
            if (i == 3 || i == 8 || text.charAt(i) != CUT) {
                sb.append(text.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9)
                        && sb.charAt(sb.length() - 1) != CUT) {
                    sb.insert(sb.length() - 1, CUT);
                }
            }
        }

        if (!sb.toString().equals(text.toString())) {
            // In the 1380 example, start is 3, sb has a space there and nothing was removed, so
            // the cursor moves to 5, after the new digit; deleting one non-space character leaves
            // it at start.
            int index = start + 1;
            if (sb.charAt(start) == CUT) {
                if (lengthBefore == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (lengthBefore == 1) {
                    index--;
                }
            }

            setText(sb.toString());
            setSelection(index);
        } else {
            String separateString = String.valueOf(CUT);
            // Text that is already formatted but ends in a space, such as 138 followed by a space
            // after a deletion, loses that space and the cursor moves to the end.
            CharSequence lastCS = text.subSequence(text.length() - 1, text.length());
            if (lastCS.toString().equals(separateString)) {
                CharSequence noLastCS = text.subSequence(0, text.length() - 1);
                sb.deleteCharAt(noLastCS.length());
                setText(sb.toString());
                setSelection(sb.length());
            }
        }

    }

    /**
     * 获取输入的手机号
     */
    public String getPhone() {
        String phone = this.getText().toString();
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        String separateString = String.valueOf(CUT);
        return phone.replace(separateString, "");
    }

}
