/*
 * Measures text widths with the one Paint it is given, either a single char or a range of a char
 * array.
 */
package com.tencent.mttreader;

import android.graphics.Paint;

public class TextMeasurer {
    private final Paint paint;

    public TextMeasurer(Paint paint) {
        this.paint = paint;
    }

    public float measureText(char c) {
        return paint.measureText(String.valueOf(c));
    }

    public float measureText(char[] chars, int index, int count) {
        return paint.measureText(chars, index, count);
    }
}
