/*
 * Behaves exactly as TextView: each of the three constructors only passes its arguments to the
 * matching super constructor, and nothing is overridden.
 */
package com.dravovel.xxyt.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论里的文字（名字、内容）。表情用的是 Unicode 字符，TextView 自己就能画出来。
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
