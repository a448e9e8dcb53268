/*
 * Drives Paragraph through its public methods. The tests cover items built from text with one item
 * per code point, deferred building, decoding a byte range of the book through
 * ReaderContext.fileReader, appending and copying items, writing and reading its place, and
 * releasing resources. They also cover laying out the host view and the full-page compatibility
 * check. JUnit makes a fresh ReaderContext for every test, and Robolectric supplies the Android
 * classes.
 */
package com.tencent.mttreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.external.reader.ReaderView;
import com.tencent.mttreader.item.TextChar;
import com.tencent.mttreader.item.ViewItem;
import com.tencent.mttreader.render.style.layout.Layout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ParagraphTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ReaderContext ctx = new ReaderContext();

    /** Stands in for the host's reader view; it keeps the last update's arguments. */
    static class TestReaderView extends View implements ReaderView {
        String[] shown;
        int footerValue;

        TestReaderView(Context context) {
            super(context);
        }

        /**
         * Keeps the five strings and the footer value so that tests can check what layoutView
         * passed.
         */
        @Override
        public void update(String contentName, String contentPath, String headerTitle,
                           String headerSubtitle, String footerText, int footerValue, int viewOptions) {
            shown = new String[] {contentName, contentPath, headerTitle, headerSubtitle, footerText};
            this.footerValue = footerValue;
        }
    }

    @Test
    public void textParagraphHasOneCharPerCodePoint() {
        Paragraph p = new Paragraph(ctx, "Hello, world", 0, 12);
        assertEquals(12, p.getCount());
        assertEquals("Hello, world", p.toString());
        // The surrogate pair is one item, so 3 chars count as 2. textOf with -1 as the end returns
        // the rest of the text.
        Paragraph emoji = new Paragraph(ctx, "a\uD83D\uDE00", 0, 3);
        assertEquals(2, emoji.getCount());
        assertEquals("a\uD83D\uDE00", emoji.toString());
        assertEquals("a\uD83D\uDE00", emoji.textOf(0, -1));
        // When no style is set, the style sheet's default layout is used.
        assertSame(ctx.getStyleSheet().getDefaultLayout(), p.getStyle());
    }

    @Test
    public void lazyParagraphBuildsItemsAtSetText() {
        ctx.lazyParse = true;
        // With lazyParse set, the constructor keeps the text but builds no items until setText.
        Paragraph p = new Paragraph(ctx, "ab", 0, 2);
        assertNull(p.getItems());
        p.setText(p.getText(), 0);
        assertEquals("ab", p.toString());
    }

    @Test
    public void loadFromDecodesItsByteRangeOfTheBook() throws Exception {
        File book = tmp.newFile();
        // In UTF-8, é and ö take two bytes each. "héllo" fills bytes 0 to 5 and the newline is
        // byte 6, so "wörld" spans bytes 7 to 13.
        Files.write(book.toPath(), "héllo\nwörld".getBytes(StandardCharsets.UTF_8));
        ctx.fileReader = new FileReader(book);
        ctx.lazyParse = true;
        Paragraph second = new Paragraph(ctx, null, 7, 13);
        second.loadFrom(ctx);
        assertEquals("wörld", second.getText());
        // End 14 lies past the 13-byte file, and this load builds no items.
        Paragraph pastEnd = new Paragraph(ctx, null, 7, 14);
        pastEnd.loadFrom(ctx);
        assertNull(pastEnd.getItems());
    }

    @Test
    public void itemsAreAppendedStyledAndCopied() {
        Paragraph p = new Paragraph(ctx, "ab", 0, 2);
        // appendText gives the new chars style 5, so item 3, 'd', reports 5.
        p.appendText("cd", 5);
        p.appendItem(new TextChar('e', 0));
        // Appending null adds nothing, so the count stays at 5.
        p.appendItem(null);
        assertEquals(5, p.getCount());
        assertEquals(5, p.getItems()[3].getStyle());
        assertEquals(1, p.getFlags()[4]);
        assertEquals("bcde", p.textOf(1, -1));
        p.applyStyleAll(7);
        // The copy shares the item objects themselves and keeps the style 7 applied before
        // copying.
        Paragraph copy = new Paragraph(p);
        assertEquals("abcde", copy.textOf(0, 5));
        assertSame(p.getItems()[4], copy.getItems()[4]);
        assertEquals(7, copy.getItems()[0].getStyle());
    }

    @Test
    public void placeIsWrittenAndReadBack() throws Exception {
        Paragraph p = new Paragraph();
        p.start = 10;
        p.end = 42;
        p.dirty = true;
        // start, end and dirty come back intact after a round trip through Data streams.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.write(new DataOutputStream(out));
        Paragraph back = new Paragraph();
        back.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(10, back.start);
        assertEquals(42, back.end);
        assertTrue(back.dirty);
    }

    @Test
    public void releaseResourcesRecyclesOnlyInDrawState1() {
        TestReaderView view = new TestReaderView(RuntimeEnvironment.getApplication());
        ViewItem item = new ViewItem(view);
        // Laying out at 100 by 50 gives the view a height of 50, which getHeight reports while the
        // item holds the view.
        item.layout(null, 100, 50);
        Paragraph p = new Paragraph();
        p.appendItem(item);
        p.setLines(new Line[] {new Line()});
        p.setLaidOut(true);
        // In the default draw state, releaseResources drops the lines but leaves the item holding
        // its view.
        p.releaseResources();
        assertNull(p.getLines());
        assertEquals(0, p.getLineCount());
        assertEquals(50f, item.getHeight(), 0f);
        // In draw state 1 the item is recycled as well, so its height falls to 0.
        p.setDrawState((byte) 1);
        p.releaseResources();
        assertEquals(0f, item.getHeight(), 0f);
    }

    @Test
    public void layoutViewUpdatesAndHoldsTheReaderView() {
        TestReaderView view = new TestReaderView(RuntimeEnvironment.getApplication());
        // Because viewEnabled is set and a readerView is present, layoutView calls update with the
        // context's fields. The header title passes because hasHeader is set. Footer text and
        // value arrive as null and 0 because hasFooter is false.
        ctx.readerView = view;
        ctx.viewEnabled = true;
        ctx.contentName = "book";
        ctx.hasHeader = true;
        ctx.headerTitle = "Chapter 1";
        ctx.footerText = "12%";
        ctx.footerValue = 12;
        Paragraph p = new Paragraph(ctx, "text", 0, 4);
        p.setState((byte) 1);
        p.layoutView();
        assertArrayEquals(new String[] {"book", null, "Chapter 1", null, null}, view.shown);
        assertEquals(0, view.footerValue);
        // The text "text" is replaced by a single ViewItem.
        ViewItem item = (ViewItem) p.getItems()[0];
        assertEquals(1, p.getCount());

        // After the item is recycled in draw state 1, layoutView hands the view back to the same
        // ViewItem instead of making a new one.
        p.setDrawState((byte) 1);
        p.releaseResources();
        p.layoutView();
        assertSame(item, p.getItems()[0]);
        item.layout(null, 100, 200);
        assertEquals(100f, item.measure(null), 0f);

        // Once the paragraph is laid out, layoutView sets the line's height to the view's height
        // below line.top: 200 - 30 = 170.
        Line line = new Line();
        line.top = 30;
        p.setLines(new Line[] {line});
        p.setLaidOut(true);
        p.layoutView();
        assertEquals(170f, line.height, 0f);
    }

    @Test
    public void isCompatibleWithAFullPageStyleOrImage() {
        // Style 4 is mapped to a full-page layout. A text paragraph becomes compatible only once
        // its own layout is full-page.
        Style sheet = new Style();
        sheet.setLayout(4, new Layout(true));
        Paragraph text = new Paragraph(ctx, "x", 0, 1);
        assertFalse(text.isCompatible(sheet));
        text.setStyle(new Layout(true));
        assertTrue(text.isCompatible(sheet));

        // The image item's style 4 is full-page in the sheet, so the paragraph is compatible.
        // Restyling the item to 3 falls back to the sheet's default layout, which is not
        // full-page.
        Paragraph image = new Paragraph();
        image.setStyle(new Layout(false));
        image.appendItem(new TextChar('x', 4) {
            @Override
            public int getType() {
                return Paragraph.TYPE_IMAGE;
            }
        });
        assertTrue(image.isCompatible(sheet));
        image.applyStyleAll(3);
        assertFalse(image.isCompatible(sheet));
    }
}
