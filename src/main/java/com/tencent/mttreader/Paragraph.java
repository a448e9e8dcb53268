/*
 * Holds one paragraph of reader text as parallel arrays of items and per-item break flags, plus
 * the byte range it covers in the source file. Items are built either at construction or later by
 * loadFrom, which reads and decodes that byte range and passes it through setText to appendText,
 * where the line breaker runs and one TextChar is stored per code point. setLines and setLaidOut
 * attach the lines, and releaseResources drops them again. setText and releaseResources hold lock
 * while they work, and write and read persist only the range and the dirty flag.
 */
package com.tencent.mttreader;

import android.view.View;

import com.tencent.mtt.external.reader.ReaderView;
import com.tencent.mttreader.item.Recyclable;
import com.tencent.mttreader.item.TextChar;
import com.tencent.mttreader.item.ViewItem;
import com.tencent.mttreader.render.style.layout.Layout;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public class Paragraph {
    public static final String TAG = "ReaderParagraph";
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_IMAGE = 1;
    public static final byte TYPE_CHAR = 2;
    public static final byte TYPE_TEXT = 3;

    public interface Kind {
        public static final byte KIND_TEXT = 0;
        public static final byte KIND_VIEW = 1;
        public static final byte KIND_EXTRA = 2;
    }

    /**
     * Number of used slots in items and flags; every append and layoutView size both arrays to
     * exactly this, so items.length equals count after them.
     */
    private int count;

    private ParagraphItem[] items;

    private Line[] lines;
    private byte drawState;
    /**
     * One break flag per item, parallel to items; appendItem and layoutView write 1, while
     * appendText copies the line breaker's flag.
     */
    private byte[] flags;
    private String title;

    private Layout style;


    /**
     * Byte offsets in the file read by loadFrom, which reads end - start bytes starting at start.
     */
    public int start;
    public int end;

    public String text;
    private byte state;
    public ReaderContext reader;

    public boolean dirty;
    private boolean laidOut;

    private float widths[];

    public int pageIndex;
    public int lineIndex;
    public ReentrantLock lock = new ReentrantLock();

    /**
     * With lazyParse set, the raw text is only kept and items stay null until loadFrom or setText
     * builds them. Otherwise items are built at once with style 0 and the default layout, and text
     * stays null, so getText returns an empty string.
     */
    public Paragraph(ReaderContext ctx, String text, int start, int end) {
        count = 0;
        this.start = start;
        this.end = end;
        state = 0;
        this.text = null;
        this.reader = ctx;
        drawState = 0;

        if (!ctx.lazyParse) {
            style = ctx.getStyleSheet().getDefaultLayout();
            appendText(text, 0);
        } else {
            this.text = text;
        }

    }

    public Paragraph() {
        items = null;
        count = 0;
        start = 0;
        end = 0;
        flags = null;
        dirty = false;
    }

    /**
     * Copies the item and flag arrays trimmed to other.count but shares the item objects; lines,
     * style, text and the laid-out state are not carried over.
     */
    public Paragraph(Paragraph other) {
        items = other.items != null ? Arrays.copyOf(other.items, other.count) : null;
        flags = other.flags != null ? Arrays.copyOf(other.flags, other.count) : null;
        count = other.count;
        start = other.start;
        end = other.end;
    }

    /**
     * Clears the layout so getLineCount returns 0 and getLine returns null. Items are recycled
     * only when drawState is 1, and any Throwable is printed and swallowed.
     */
    public void releaseResources() {
        lock.lock();
        try {
            laidOut = false;
            lines = null;
            if (getDrawState() == 1) {
                for (ParagraphItem item : items) {
                    if (item instanceof Recyclable) {
                        ((Recyclable)item).recycle();
                    }
                }
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Runs over the whole items array, so items must already be built.
     */
    public void applyStyleAll(int style) {
        for (ParagraphItem item : items) {
            item.setStyle(style);
        }
    }

    /**
     * Grows both arrays by one, copies the old entries and puts item in the new last slot with
     * flag 1; the loop runs once because count is oldCount + 1. A null item changes nothing. Each
     * call reallocates, so n appends copy O(n²) entries in total.
     */
    public void appendItem(ParagraphItem item) {
        int oldCount = count;
        ParagraphItem[] oldItems = items;
        byte[] oldFlags = flags;

        if (item == null) {
            return;
        }
        count++;
        items = new ParagraphItem[count];
        flags = new byte[count];

        if (oldCount == 0) {
            flags[0] = 1;
        } else {
            System.arraycopy(oldItems, 0, items, 0, oldCount);
            System.arraycopy(oldFlags, 0, flags, 0, oldCount);
            flags[oldCount] = 1;
        }

        while (oldCount < count) {
            items[oldCount] = item;
            ++oldCount;
        }

    }

    /**
     * Appends one TextChar per code point, not per UTF-16 unit. A surrogate pair takes the break
     * flag of its low surrogate, where LineBreaker writes a code point's flag; the high surrogate's
     * MID_CLASS is dropped. Example: "a" followed by U+1F600 has textLen 3 and charCount 2, giving
     * two items with flags breaks[0] and breaks[2]. An unpaired surrogate becomes its own item,
     * matching codePointCount. A null str leaves the paragraph unchanged.
     */
    public void appendText(String str, int style) {

        int oldCount = count;
        ParagraphItem[] oldItems = items;
        byte[] oldFlags = flags;

        if (str == null) {
            return;
        }

        ReaderLineBreaker breaker = LineBreakerProvider.getLineBreaker();

        final int textLen = str.length();
        final int charCount = str.codePointCount(0, textLen);
        final char[] chars = new char[textLen];

        str.getChars(0, textLen, chars, 0);
        // break classes per UTF-16 unit; one item per code point is built below
        final byte[] breaks = new byte[textLen];
        breaker.computeBreaks(chars, 0, textLen, breaks);

        // count grows by the number of code points, so the loop below fills exactly slots oldCount
        // to count - 1.
        count += charCount;
        items = new ParagraphItem[count];
        flags = new byte[count];

        if (oldCount != 0) {
            System.arraycopy(oldItems, 0, items, 0, oldCount);
            System.arraycopy(oldFlags, 0, flags, 0, oldCount);
        }

        int i = 0;
        while (i < textLen) {
            char current = chars[i];
            if (Character.isHighSurrogate(current) && i + 1 < textLen &&
                    Character.isLowSurrogate(chars[i + 1]))
            {
                final char[] subChars = new char[2];
                subChars[0] = current;
                subChars[1] = chars[i + 1];
                items[oldCount] = new TextChar(subChars, style);
                flags[oldCount] = breaks[i + 1];
                i += 2;
            } else {
                items[oldCount] = new TextChar(current, style);
                flags[oldCount] = breaks[i];
                i += 1;
            }
            ++oldCount;
        }

    }

    /**
     * Discards all items and rebuilds them from s with the given style, also keeping s as text; a
     * null s leaves the paragraph empty.
     */
    public void setText(String s, int style) {
        lock.lock();
        try {
            items = null;
            flags = null;
            count = 0;
            text = s;
            appendText(text, style);
        } catch (Throwable tx) {
            tx.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Field order must match read. Items, lines and text are not stored, so a paragraph restored
     * by read stays empty until loadFrom.
     */
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(start);
        stream.writeInt(end);
        stream.writeBoolean(dirty);
    }

    public void read(DataInputStream stream) throws IOException {
        start = stream.readInt();
        end = stream.readInt();
        dirty = stream.readBoolean();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Only items reporting TYPE_TEXT contribute, one code point each.
        for (int i = 0; i < count; i++) {
            if (items[i].getType() == TYPE_TEXT) {
                b.append(items[i].getText());
            }
        }
        return b.toString();
    }

    public byte[] getFlags() {
        return flags;
    }

    public int getNextOffset() {
        return getCount() + 2;
    }

    public ParagraphItem[] getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stays 0 until setLaidOut(true), even after setLines.
     */
    public int getLineCount() {
        return laidOut? lines.length : 0;
    }

    public Line[] getLines() {
        return lines;
    }

    public Layout getStyle() {
        return style;
    }

    public int getState() {
        return state;
    }

    public String getText() {
        return text != null? text : "";
    }

    /**
     * A len of -1 means up to the end: with count 5 and beg 2 it becomes 3, covering items 2 to 4.
     * Text items add their whole text, so a surrogate pair stays intact; other items add getChar.
     * beg and len are not checked against count.
     */
    public String textOf(int beg, int len) {
        String text = "";
        if (len == -1) {
            len = count - beg;
        }
        for (int i = 0; i < len; i++) {
            ParagraphItem item = items[beg + i];
            text += item.getType() == TYPE_TEXT? item.getText() : String.valueOf(item.getChar());
        }
        return text;
    }

    public void setTitle(String s) {
        title = s;
    }

    public String getTitle() {
        return title;
    }

    public byte getDrawState() {
        return  drawState;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    public boolean isDrawn() {return state > 0; }

    /**
     * Does nothing once items exist. A short read leaves the paragraph unloaded, and errors are
     * printed rather than thrown.
     */
    public void loadFrom(ReaderContext ctx) {
        try {
            if (items == null) {
                int len = end - start;
                byte[] chars = new byte[len];
                if (ctx.fileReader.read(chars, start, len) == len) {
                    setText(new String(chars, ctx.charset), 0);
                }
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
    }

    public Line getLine(int index) {
        if (!laidOut || index < 0 || index >= lines.length) {
            return null;
        }
        return lines[index];
    }

    public void setStyle(Layout style) {
        this.style = style;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setLaidOut(boolean laidOut) {
        this.laidOut = laidOut;
    }

    public void setDrawState(byte drawState) {
        this.drawState = drawState;
    }

    public void setLines(Line[] lines) {
        this.lines = lines;
    }

    /**
     * Acts only in state 1 with a reader view present and enabled. Header and footer values are
     * passed as null or 0 when that part is turned off. The paragraph then becomes a single
     * ViewItem, reusing the existing one when count is already 1.
     */
    public void layoutView() {
        if (state != 1) {
            return;
        }
        ReaderView readerView = reader.readerView;
        if (readerView != null && reader.isViewEnabled()) {
            readerView.update(reader.contentName, reader.contentPath,
                    reader.hasHeader ? reader.headerTitle : null, reader.hasHeader ? reader.headerSubtitle : null,
                    reader.hasFooter ? reader.footerText : null, reader.hasFooter ? reader.footerValue : 0, reader.viewOptions
            );
            if (count == 1 && items[0] instanceof ViewItem) {
                ViewItem item = (ViewItem)items[0];
                item.setView(readerView);
            } else {
                // Replaces all items with one, flagged 1 as appendItem would.
                count = 1;
                items = new ParagraphItem[count];
                flags = new byte[count];
                flags[0] = 1;
                items[0] = new ViewItem(readerView);
            }
            if (laidOut) {
                Line line = getLine(0);
                line.height = ((View) readerView).getHeight() - line.top;
            }
        }
    }

    /**
     * True for a full-page paragraph style; otherwise true only for a single image item whose own
     * style maps, in compareStyle, to a full-page layout.
     */
    public boolean isCompatible(Style compareStyle) {
        if (style.isFullPage()) {
            return true;
        } else if (items != null && items.length == 1 && items[0] != null &&
                items[0].getType() == TYPE_IMAGE
                ) {
            ReaderLayout current = compareStyle.getLayout(items[0].getStyle());
            return current.isFullPage();
        } else {
            return false;
        }

    }
}
