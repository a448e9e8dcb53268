package com.tencent.mttreader.linebreak;

/**
 * The code points low to high, both included, and their break class.
 */
public class CharClassRange {
    public int low;
    public int high;
    public byte type;

    public CharClassRange(int low, int high, byte type) {
        this.low = low;
        this.high = high;
        this.type = type;
    }
}
