package com.tencent.mttreader;

/**
 * Hands out the one shared line breaker, made at first use.
 */
public class LineBreakerProvider {
    private static ReaderLineBreaker lineBreaker;

    public static synchronized ReaderLineBreaker getLineBreaker() {
        if (lineBreaker == null) {
            lineBreaker = new ReaderLineBreaker();
        }
        return lineBreaker;
    }
}
