package com.tencent.mttreader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * A caller's use of the library: each line of the book given by -Dbook=FILE becomes a lazy
 * Paragraph, loaded from the file and printed with a '|' after each char where a line may break,
 * then its width. -Dlang=zh sets the default locale first.
 * Run with: mvn -q test -Dtest=Example -Dbook=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void printBreaks() throws Exception {
        String lang = System.getProperty("lang");
        if (lang != null && !lang.isEmpty()) {
            Locale.setDefault(new Locale(lang));
        }
        File book = new File(System.getProperty("book"));
        ReaderContext ctx = new ReaderContext();
        ctx.fileReader = new FileReader(book);
        ctx.lazyParse = true;
        TextMeasurer measurer = new TextMeasurer(ctx.getStyleSheet().getDefaultPaint());

        byte[] bytes = Files.readAllBytes(book.toPath());
        int start = 0;
        for (int end = 0; end <= bytes.length; end++) {
            if (end < bytes.length ? bytes[end] != '\n' : start == end) {
                continue;
            }
            Paragraph paragraph = new Paragraph(ctx, null, start, end);
            paragraph.loadFrom(ctx);
            String text = paragraph.getText();
            StringBuilder line = new StringBuilder();
            float width = 0;
            for (int i = 0, offset = 0; i < paragraph.getCount(); i++) {
                int codePoint = text.codePointAt(offset);
                offset += Character.charCount(codePoint);
                line.appendCodePoint(codePoint);
                if (paragraph.getFlags()[i] == 1) {
                    line.append('|');
                }
                width += paragraph.getItems()[i].measure(measurer);
            }
            System.out.println(line + "  (" + width + ")");
            start = end + 1;
        }
    }
}
