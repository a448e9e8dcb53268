package com.tencent.mttreader;

/**
 * One laid-out line of a Paragraph.
 */
public class Line {
    public float top;
    public float height;
}
