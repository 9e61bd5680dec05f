/*
 * Adds no behaviour of its own to AppCompatEditText.
 */
package com.synolio.who_am_i.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text input used in the layouts for player, category and Who Am I names.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor with the XML attributes, so layouts need it.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
