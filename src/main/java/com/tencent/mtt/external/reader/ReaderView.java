package com.tencent.mtt.external.reader;

/**
 * The host's reader view. The caller hands in a View that implements it as
 * ReaderContext.readerView; Paragraph.layoutView updates it and lays it out as a ViewItem.
 */
public interface ReaderView {
    void update(String contentName, String contentPath, String headerTitle, String headerSubtitle,
                String footerText, int footerValue, int viewOptions);
}
