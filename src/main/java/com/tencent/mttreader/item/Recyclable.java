/*
 * An item that can let go of what it holds when recycled.
 */
package com.tencent.mttreader.item;

public interface Recyclable {
    void recycle();
}
