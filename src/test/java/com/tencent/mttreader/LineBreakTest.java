/*
 * Checks the break flags a Paragraph gives, one per code point. In these expectations 1 marks
 * where a line may break, 2 no break, and 0 the end or the break a line feed forces. The tests
 * switch the default locale, which picks the language rule, and the locale is restored after each
 * one.
 */
package com.tencent.mttreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.mttreader.linebreak.LineBreaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LineBreakTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    /**
     * The locale has to be set before the Paragraph is built, because ReaderLineBreaker reads the
     * default language when it computes.
     */
    private static byte[] flags(Locale locale, String text) {
        Locale.setDefault(locale);
        return new Paragraph(new ReaderContext(), text, 0, text.length()).getFlags();
    }

    @Test
    public void englishTextBreaksAfterSpacesAndHyphens() {
        assertArrayEquals(new byte[] {2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1,
                2, 2, 2, 2, 2, 2, 0}, flags(Locale.ENGLISH, "Hello, world! (test) 123-456"));
    }

    @Test
    public void chineseQuotesFollowTheDefaultLocale() {
        String text = "你好，世界。“引号”测试";
        assertArrayEquals(new byte[] {1, 2, 1, 1, 2, 2, 2, 1, 2, 2, 1, 0}, flags(Locale.ENGLISH, text));
        // Under zh, CharTable.RULES makes “ an opener and ” a closer. Index 5 (。) and index 9 (”)
        // then allow a break, and index 8 before ” no longer does.
        assertArrayEquals(new byte[] {1, 2, 1, 1, 2, 1, 2, 1, 2, 1, 1, 0}, flags(Locale.CHINESE, text));
    }

    @Test
    public void lineFeedForcesABreak() {
        assertArrayEquals(new byte[] {2, 2, 2, 2, 2, 0, 2, 2, 2, 2, 0}, flags(Locale.ENGLISH, "line1\nline2"));
    }

    @Test
    public void surrogatePairTakesTheFlagOfItsLastUnit() {
        // The emoji's two chars make one entry, so the four code points give four flags.
        assertArrayEquals(new byte[] {1, 2, 1, 0}, flags(Locale.ENGLISH, "a\uD83D\uDE00 b"));
    }

    @Test
    public void rangeEndingAfterAHighSurrogateStopsAtItsEnd() {
        byte[] breaks = new byte[2];
        // With end 2 the scan stops after the high surrogate, so that last entry gets the end flag
        // 0.
        LineBreakerProvider.getLineBreaker().computeBreaks("a\uD83D\uDE00".toCharArray(), 0, 2, breaks);
        assertArrayEquals(new byte[] {2, 0}, breaks);
    }

    @Test
    public void classOfReadsTheUnicodeLineBreakProperty() {
        LineBreakerProvider.getLineBreaker();
        // The values are CharTable's 1-based class numbers: 13 AL, 14 ID, 1 OP, 36 SP, and 37 XX
        // for the unassigned U+0378.
        assertEquals(13, LineBreaker.classOf('a'));
        assertEquals(14, LineBreaker.classOf(0x4E00));
        assertEquals(1, LineBreaker.classOf('('));
        assertEquals(36, LineBreaker.classOf(' '));
        assertEquals(37, LineBreaker.classOf(0x0378));
    }
}
