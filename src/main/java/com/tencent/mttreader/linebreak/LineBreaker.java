/*
 * Computes line-break flags for a UTF-16 char array by giving each code point a class and applying
 * pair rules. classIn first checks the language ranges from parseRules and falls back to classOf,
 * which uses the static rangeTable built by the constructor to pick where a linear search in
 * CharTable.RANGES starts. computeBreakFlags moves the position cursor with readCodePoint, keeping
 * the classes of the current and previous code points.
 */
package com.tencent.mttreader.linebreak;

/**
 * Writes one byte per UTF-16 unit of the input. A code point's flag stands on its last unit and
 * the units before it get MID_CLASS. The last code point gets NONE_CLASS; elsewhere ALPHA_CLASS or
 * BREAK_CLASS comes from the pair rules.
 */
public class LineBreaker {
    /**
     * Read cursor shared by readCodePoint and readChar; computeBreakFlags resets it to 0.
     */
    private int position = 0;
    public static byte NONE_CLASS = 0;
    public static byte ALPHA_CLASS = 1;
    public static byte BREAK_CLASS = 2;
    public static byte MID_CLASS = 3;

    public static char EOF_CHAR = 65535;
    public static int TABLE_SIZE = 40;
    private static final boolean assertionsOff = true;
    /**
     * Static and shared by all instances; each constructor rebuilds it.
     */
    static Range[] rangeTable = new Range[TABLE_SIZE];

    public class Range {
        int limit;
        int start;
    }

    public LineBreaker() {
        buildRangeTable();
    }

    /**
     * Splits CharTable.RANGES into equal buckets. With 401 entries each bucket covers 10: bucket k
     * starts at entry 10k and its limit is one below the low of entry 10(k+1). The last limit is
     * set to -1, so every code point above the earlier limits lands in the last bucket.
     */
    void buildRangeTable() {
        int entries = (CharTable.RANGES.length - 1) / TABLE_SIZE;
        int cur = 0;
        for (int index = 0; index < TABLE_SIZE; index++) {
            rangeTable[index] = new Range();
            rangeTable[index].start = cur;
            cur += entries;
            rangeTable[index].limit = CharTable.RANGES[cur].low - 1;
        }
        rangeTable[TABLE_SIZE - 1].limit = -1;
    }

    /**
     * Returns EOF_CHAR at endIndex; otherwise returns the code point at position and advances by
     * one or two units, never past endIndex. A U+FFFF in the text reads the same as the end.
     */
    int readCodePoint(char[] charArray, int endIndex) {
        if (!assertionsOff && this.position > endIndex) {
            throw new AssertionError();
        }
        if (this.position == endIndex) {
            return EOF_CHAR;
        }
        int codePoint = Character.codePointAt(charArray, this.position, endIndex);
        this.position += Character.charCount(codePoint);
        return codePoint;
    }

    /**
     * language is the tag used for rule lookup.
     */
    public void computeBreaks(char[] charArray, int endIndex, String language, byte[] breaks) {
        // endIndex serves as the unit count, so breaks needs at least that many entries.
        computeBreakFlags(charArray, endIndex, language, breaks);
    }

    public static CharClassRange[] parseRules(String language) {
        if (language != null) {
            for (BreakRule rule : CharTable.RULES) {
                if (rule.language.equalsIgnoreCase(language)) {
                    return rule.ranges;
                }
            }
        }
        return null;
    }

    /**
     * Scans forward while c is at or above range.low, so the ranges must be sorted by low. An
     * entry of type 0 ends the scan, and 37 is returned when no range holds c.
     */
    static byte lookupClass(int c, CharClassRange[] classRanges, int start) {
        CharClassRange range = classRanges[start];
        int index = start;
        while (range.type != 0 && c >= range.low) {
            if (c <= range.high) {
                return range.type;
            }
            index++;
            range = classRanges[index];
        }
        return 37;
    }

    /**
     * Takes the first bucket whose limit is at least c. Running past TABLE_SIZE steps back to the
     * last bucket.
     */
    public static byte classOf(int c) {
        int i = 0;
        while (c > rangeTable[i].limit) {
            i++;
            if (i == TABLE_SIZE) {
                i--;
                break;
            }
        }
        return lookupClass(c, CharTable.RANGES, rangeTable[i].start);
    }

    /**
     * A language class other than 37 wins; otherwise, or when there are no language rules, the
     * global table decides.
     */
    static byte classIn(int c, CharClassRange[] classRanges) {
        if (classRanges != null) {
            byte cls = lookupClass(c, classRanges, 0);
            if (cls != 37) {
                return cls;
            }
        }
        return classOf(c);
    }

    /**
     * Class 28 becomes 14 for the tags zh, ja and ko in any letter case, and 13 otherwise; 37, 34
     * and 35 also become 13.
     */
    static byte resolveClass(byte type, String language) {
        if (type == 28) {
            if (language != null && (language.equalsIgnoreCase("zh") || language.equalsIgnoreCase("ja") || language.equalsIgnoreCase("ko"))) {
                return 14;
            }
            return 13;
        }
        if (type == 37 || type == 34 || type == 35) {
            return 13;
        }
        return type;
    }

    /**
     * A high surrogate at endIndex is stepped back over and reported as EOF_CHAR, and one not
     * followed by a low surrogate is returned alone.
     */
    char readChar(char[] charArray, int endIndex) {
        if (this.position == endIndex) {
            return EOF_CHAR;
        }
        char c = charArray[this.position++];
        if (c < Character.MIN_HIGH_SURROGATE || c > Character.MAX_HIGH_SURROGATE) {
            return c;
        }
        if (this.position == endIndex) {
            this.position--;
            return EOF_CHAR;
        } else if (charArray[this.position] < Character.MIN_LOW_SURROGATE
                || charArray[this.position] > Character.MAX_LOW_SURROGATE) {
            return c;
        } else {
            this.position++;
            return (char) ((((c & 1023) << 10) + Character.MIN_SUPPLEMENTARY_CODE_POINT)
                    + (charArray[this.position - 1] & 1023));
        }
    }

    /**
     * Trace for "a" followed by U+1F600, 3 units: the first read leaves position at 1. The pass
     * for current 0 reads the emoji, moving position to 3, and writes breaks[0]. The next pass
     * marks breaks[1] MID_CLASS, reads EOF_CHAR and writes NONE_CLASS to breaks[2]. Empty input
     * writes nothing.
     */
    void computeBreakFlags(char[] charArray, int count, String language, byte[] breaks) {
        byte lastClass = 0;
        this.position = 0;
        int c = readCodePoint(charArray, count);
        if (c != EOF_CHAR) {
            int current = -1;
            CharClassRange[] charRanges = parseRules(language);
            // 32 and 33 fold to 29 and 36 to 22, the same folding used after the first branch
            // below.
            byte thisClass = resolveClass(classIn(c, charRanges), language);
            if (thisClass == 32 || thisClass == 33) {
                thisClass = 29;
            } else if (thisClass == 36) {
                thisClass = 22;
            }
            while (true) {
                current++;
                // the units before the last of a multi-unit code point never break
                while (current < this.position - 1) {
                    breaks[current] = MID_CLASS;
                    current++;
                }
                if (!assertionsOff && current != this.position - 1) {
                    throw new AssertionError();
                }
                int next = readCodePoint(charArray, count);
                if (next == EOF_CHAR || current >= count) {
                    if (!assertionsOff && !(current == this.position - 1 && this.position <= count)) {
                        throw new AssertionError();
                    }
                    breaks[current] = NONE_CLASS;
                    // Position is below count here only when a U+FFFF stopped the scan early; all
                    // remaining units, the U+FFFF's own included, are then marked MID_CLASS.
                    this.position = current + 1;
                    while (this.position < count) {
                        breaks[this.position++] = MID_CLASS;
                    }
                    return;
                }
                byte nextClass = classIn(next, charRanges);
                // After class 29, or after 31 not followed by 32, no break is allowed before next,
                // and next becomes the current class.
                if (thisClass == 29 || (thisClass == 31 && nextClass != 32)) {
                    breaks[current] = NONE_CLASS;
                    thisClass = resolveClass(nextClass, language);
                    if (thisClass == 32 || thisClass == 33) {
                        thisClass = 29;
                    } else if (thisClass == 36) {
                        thisClass = 22;
                    }
                } else if (nextClass == 29 || nextClass == 32 || nextClass == 33) {
                    // Classes 29, 32 and 33 break without the pair table and make the current
                    // class 29; below, 36 breaks and keeps the current class, and 31 breaks and
                    // becomes it.
                    breaks[current] = BREAK_CLASS;
                    thisClass = 29;
                } else if (nextClass == 36) {
                    breaks[current] = BREAK_CLASS;
                } else if (nextClass == 30) {
                    breaks[current] = ALPHA_CLASS;
                    thisClass = 17;
                } else if (nextClass == 31) {
                    breaks[current] = BREAK_CLASS;
                    thisClass = 31;
                } else {
                    // Only classes up to 27 reach the pair table, at index class - 1. Results 1
                    // and 2 break unless the current code point was read as class 36. Result 3
                    // does the same and also keeps thisClass. Result 4 always breaks, 0 gives
                    // ALPHA_CLASS, and other values write no flag.
                    nextClass = resolveClass(nextClass, language);
                    if (!assertionsOff && thisClass > 27) {
                        throw new AssertionError();
                    }
                    if (!assertionsOff && nextClass > 27) {
                        throw new AssertionError();
                    }
                    boolean keepClass = false;
                    switch (CharTable.PAIR_TABLE[thisClass - 1][nextClass - 1]) {
                        case 0:
                            breaks[current] = ALPHA_CLASS;
                            break;
                        case 1:
                        case 2:
                            if (lastClass == 36) {
                                breaks[current] = ALPHA_CLASS;
                            } else {
                                breaks[current] = BREAK_CLASS;
                            }
                            break;
                        case 3:
                            breaks[current] = BREAK_CLASS;
                            // the current class carries over unless the previous class was 36
                            keepClass = lastClass != 36;
                            break;
                        case 4:
                            breaks[current] = BREAK_CLASS;
                            break;
                        default:
                            break;
                    }
                    if (!keepClass) {
                        thisClass = nextClass;
                    }
                }
                // On the next pass this is the class of the current code point.
                lastClass = nextClass;
            }
        }
    }
}
