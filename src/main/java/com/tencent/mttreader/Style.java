package com.tencent.mttreader;

import android.graphics.Paint;
import android.util.SparseArray;

import com.tencent.mttreader.render.style.layout.Layout;

/**
 * The style sheet: a paint and a layout per style number. A style with none of its own gets the
 * default one.
 */
public class Style {
    private final Paint defaultPaint = new Paint();
    private final Layout defaultLayout = new Layout(false);
    private final SparseArray<Paint> paints = new SparseArray<>();
    private final SparseArray<Layout> layouts = new SparseArray<>();

    public Paint getPaint(int style) {
        return paints.get(style, defaultPaint);
    }

    public Paint getDefaultPaint() {
        return defaultPaint;
    }

    public Layout getLayout(int style) {
        return layouts.get(style, defaultLayout);
    }

    public Layout getDefaultLayout() {
        return defaultLayout;
    }

    public void setPaint(int style, Paint paint) {
        paints.put(style, paint);
    }

    public void setLayout(int style, Layout layout) {
        layouts.put(style, layout);
    }
}
