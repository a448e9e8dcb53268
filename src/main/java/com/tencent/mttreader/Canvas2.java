/*
 * A Canvas subclass with nothing added, the type ParagraphItem.onAttach takes.
 */
package com.tencent.mttreader;

import android.graphics.Canvas;

public class Canvas2 extends Canvas {
}
