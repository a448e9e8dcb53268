package com.tencent.mttreader.linebreak;

/**
 * Classes that a language gives some code points instead of their default ones.
 */
public class BreakRule {
    public String language;
    public CharClassRange[] ranges;

    public BreakRule(String language, CharClassRange[] ranges) {
        this.language = language;
        this.ranges = ranges;
    }
}
