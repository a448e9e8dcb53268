/*
 * Wraps the host's ReaderView as a paragraph item sized by the view itself; every use casts it to
 * an Android View, so the object passed in must be one. layout measures the view EXACTLY to the
 * given size and places it at the origin. measure and getHeight then report that laid-out size,
 * and they report 0 while no view is held. The char and text methods return empty values and the
 * type is TYPE_NONE.
 */
package com.tencent.mttreader.item;

import android.graphics.Canvas;
import android.view.View;

import com.tencent.mtt.external.reader.ReaderView;
import com.tencent.mttreader.Canvas2;
import com.tencent.mttreader.Paragraph;
import com.tencent.mttreader.ParagraphItem;
import com.tencent.mttreader.Style;
import com.tencent.mttreader.TextMeasurer;
import com.tencent.mttreader.render.style.layout.Layout;

/**
 * The host's reader view as the single item of a paragraph. It measures, lays out and draws the
 * view while it holds one; recycle lets the view go until setView hands it back.
 */
public class ViewItem implements ParagraphItem, Recyclable {
    private ReaderView view;
    private int style;

    public ViewItem(ReaderView view) {
        this.view = view;
    }

    public void setView(ReaderView view) {
        this.view = view;
    }

    @Override
    public void recycle() {
        view = null;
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
        // This is the view's width after its last layout. For example, after layout(null, 100,
        // 200) it returns 100, and before any layout it returns 0.
        return view != null ? ((View) view).getWidth() : 0f;
    }

    @Override
    public float getHeight() {
        return view != null ? ((View) view).getHeight() : 0f;
    }

    @Override
    public void layout(Layout stylelayout, float width, float height) {
        // stylelayout is never read, so callers may pass null.
        if (view != null) {
            View v = (View) view;
            v.measure(View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, (int) width, (int) height);
        }
    }

    @Override
    public void onAttach(Canvas2 cv) {

    }

    @Override
    public char getChar() {
        return 0;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public int getType() {
        return Paragraph.TYPE_NONE;
    }

    @Override
    public void setWidth(float w) {

    }

    @Override
    public void setHeightHint(float h) {

    }

    @Override
    public void draw(Style style, Canvas cv, float dx, float dy, boolean chooseState) {
        if (view != null) {
            // Saving and restoring keeps the translation from carrying over to later draws on the
            // same canvas.
            cv.save();
            cv.translate(dx, dy);
            ((View) view).draw(cv);
            cv.restore();
        }
    }
}
