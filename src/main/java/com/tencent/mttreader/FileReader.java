package com.tencent.mttreader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads byte ranges of a book's file.
 */
public class FileReader {
    private final File file;

    public FileReader(File file) {
        this.file = file;
    }

    /**
     * Reads up to len bytes from byte offset of the file into buf[0..len) and returns how many
     * were read, fewer at the end of the file.
     */
    public int read(byte[] buf, int offset, int len) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            int total = 0;
            while (total < len) {
                int n = in.read(buf, total, len - total);
                if (n < 0) {
                    break;
                }
                total += n;
            }
            return total;
        }
    }
}
