package com.tencent.mttreader;

import android.graphics.Canvas;

import com.tencent.mttreader.render.style.layout.Layout;

/**
 * One entry of a Paragraph: a displayed char, or a view that fills the paragraph.
 */
public interface ParagraphItem {
    void setStyle(int s);

    int getStyle();

    float measure(TextMeasurer tr);

    float getHeight();

    void layout(Layout stylelayout, float width, float height);

    void onAttach(Canvas2 cv);

    char getChar();

    String getText();

    int getType();

    void setWidth(float w);

    void setHeightHint(float h);

    void draw(Style style, Canvas cv, float dx, float dy, boolean chooseState);
}
