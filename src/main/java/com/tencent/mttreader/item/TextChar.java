/*
 * Represents one code point of paragraph text as a ParagraphItem. It keeps the code point's UTF-16
 * units, measures them through a TextMeasurer and draws them with the Paint that Style returns for
 * its style index, dimming some styles while choosing.
 */
package com.tencent.mttreader.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mttreader.Canvas2;
import com.tencent.mttreader.Paragraph;
import com.tencent.mttreader.ParagraphItem;
import com.tencent.mttreader.Style;
import com.tencent.mttreader.TextMeasurer;
import com.tencent.mttreader.render.style.layout.Layout;

public class TextChar implements ParagraphItem {
    private char[] chars;
    private int style;
    /**
     * Any Unicode space character is stored as an ASCII space, so all spaces measure and draw
     * alike.
     */
    public TextChar(char c, int style) {
        chars = new char[1];
        if (Character.isSpaceChar(c)) {
            chars[0] = ' ';
        } else {
            chars[0] = c;
        }
        this.style = style;
    }

    /**
     * A single space unit is normalised as in the other constructor, and a longer array is kept by
     * reference rather than copied. A null or empty array leaves one zero char.
     */
    public TextChar(char[] c, int style) {
        chars = new char[1];
        if (c != null && c.length == 1 && Character.isSpaceChar(c[0])) {
            chars[0] = ' ';
        } else if (c != null && c.length > 0){
            chars = c;
        }
        this.style = style;
    }

    @Override
    public void setStyle(int s) {
        style = s;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public float measure(TextMeasurer tr) {
        if (chars.length == 1) {
            return tr.measureText(chars[0]);
        } else {
            return tr.measureText(chars, 0, chars.length);
        }
    }

    @Override
    public float getHeight() {
        return 0f;
    }
    @Override
    public void layout(Layout stylelayout, float width, float height) {
    }
    @Override
    public void onAttach(Canvas2 cv) {

    }
    /**
     * Returns only the first unit, which for a surrogate pair is the high surrogate; getText
     * returns the whole code point.
     */
    @Override
    public char getChar() {
        return chars[0];
    }
    @Override
    public String getText() {
        return new String(chars);
    }
    @Override
    public int getType() {
        return Paragraph.TYPE_TEXT;
    }
    @Override
    public void setWidth(float w) {

    }
    @Override
    public void setHeightHint(float h) {

    }

    @Override
    public void draw(Style style, Canvas cv, float dx, float dy, boolean chooseState) {
        Paint textPaint = style.getPaint(this.style);

        // In choose state, styles other than 0 and 1 whose paint colour differs from the default
        // paint's are drawn at alpha 102 (0.4 × 255). The alpha is then restored, so the Paint
        // keeps its earlier value for later draws.
        if (chooseState &&
                (this.style != 0 && this.style != 1))
        {
            float alf = 0.4f;
            Paint normalPaint = style.getDefaultPaint();
            int backup = textPaint.getAlpha();
            if (textPaint.getColor() != normalPaint.getColor()) {
                textPaint.setAlpha((int)(alf * 255));
            }
            cv.drawText(chars, 0, chars.length, dx, dy, textPaint);
            textPaint.setAlpha(backup);
        } else {
            cv.drawText(chars, 0, chars.length, dx, dy, textPaint);
        }


    }
}
