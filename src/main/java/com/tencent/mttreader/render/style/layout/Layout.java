package com.tencent.mttreader.render.style.layout;

import com.tencent.mttreader.ReaderLayout;

/**
 * The layout of a style; a full-page one takes a page of its own.
 */
public class Layout implements ReaderLayout {
    private final boolean fullPage;

    public Layout(boolean fullPage) {
        this.fullPage = fullPage;
    }

    @Override
    public boolean isFullPage() {
        return fullPage;
    }
}
