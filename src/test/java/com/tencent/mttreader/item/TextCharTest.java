/*
 * Checks TextChar's width and its faded drawing when chosen. Under Robolectric, Paint.measureText
 * yields one unit per char, so 'a' measures 1 and a surrogate pair measures 2.
 */
package com.tencent.mttreader.item;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.mttreader.Style;
import com.tencent.mttreader.TextMeasurer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextCharTest {
    /** Keeps the alpha of the paint each char was drawn with. */
    static class AlphaCanvas extends Canvas {
        int alpha = -1;

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            alpha = paint.getAlpha();
        }
    }

    @Test
    public void measuresWithTheTextMeasurer() {
        TextMeasurer measurer = new TextMeasurer(new Paint());
        assertEquals(1f, new TextChar('a', 0).measure(measurer), 0f);
        assertEquals(2f, new TextChar("\uD83D\uDE00".toCharArray(), 0).measure(measurer), 0f);
    }

    @Test
    public void chosenStyledCharDrawsFadedAndRestoresAlpha() {
        Style sheet = new Style();
        Paint red = new Paint();
        red.setColor(Color.RED);
        red.setAlpha(255);
        Paint plain = new Paint();
        plain.setAlpha(255);
        sheet.setPaint(1, red);
        sheet.setPaint(2, red);
        sheet.setPaint(3, plain);
        AlphaCanvas canvas = new AlphaCanvas();

        // A chosen char with style 2 draws at alpha 102, which is 40% of 255, and the sheet's
        // paint is back at 255 afterwards.
        new TextChar('a', 2).draw(sheet, canvas, 0, 0, true);
        assertEquals(102, canvas.alpha);
        assertEquals(255, red.getAlpha());
        // A char not chosen, a chosen char with style 1, and a chosen char with plain style 3 all
        // draw at full alpha.
        new TextChar('a', 2).draw(sheet, canvas, 0, 0, false);
        assertEquals(255, canvas.alpha);
        new TextChar('a', 1).draw(sheet, canvas, 0, 0, true);
        assertEquals(255, canvas.alpha);
        new TextChar('a', 3).draw(sheet, canvas, 0, 0, true);
        assertEquals(255, canvas.alpha);
    }
}
