package com.tencent.mttreader;

import com.tencent.mtt.external.reader.ReaderView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * What the paragraphs of one book share: its file and charset, its style sheet, and the host's
 * reader view with what it shows.
 */
public class ReaderContext {
    public boolean lazyParse;
    public FileReader fileReader;
    public Charset charset = StandardCharsets.UTF_8;

    public ReaderView readerView;
    public boolean viewEnabled;
    public String contentName;
    public String contentPath;
    public boolean hasHeader;
    public String headerTitle;
    public String headerSubtitle;
    public boolean hasFooter;
    public String footerText;
    public int footerValue;
    public int viewOptions;

    private final Style styleSheet = new Style();

    public Style getStyleSheet() {
        return styleSheet;
    }

    public boolean isViewEnabled() {
        return viewEnabled;
    }
}
