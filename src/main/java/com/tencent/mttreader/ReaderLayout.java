/*
 * Lets a style's layout say whether it takes a whole page.
 */
package com.tencent.mttreader;

public interface ReaderLayout {
    boolean isFullPage();
}
