package com.tencent.mttreader;

import com.tencent.mttreader.linebreak.LineBreaker;

import java.util.Locale;

/**
 * Breaks lines by the rules of the default locale's language.
 */
public class ReaderLineBreaker extends LineBreaker {
    /**
     * LineBreaker always scans from index 0, so start must be 0; end is the scan's endIndex.
     */
    public void computeBreaks(char[] chars, int start, int end, byte[] breaks) {
        computeBreaks(chars, end, Locale.getDefault().getLanguage(), breaks);
    }
}
