/*
 * Behaves exactly as EditText: each of the three constructors only passes its arguments to the
 * matching super constructor, and nothing is overridden.
 */
package com.dravovel.xxyt.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 写评论的输入框。表情用的是 Unicode 字符，EditText 自己就能输入和显示。
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
