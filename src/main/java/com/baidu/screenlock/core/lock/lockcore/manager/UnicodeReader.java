/*
 * Reader that picks the character encoding from a byte order mark and skips the mark. The first
 * read or close runs init once. init reads up to four bytes and matches them against the known
 * marks. It pushes back every byte after the mark and wraps the stream in an InputStreamReader
 * with the found encoding or the default. All later reads go to that reader.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * 按BOM识别编码的Reader，跳过BOM；没有BOM时使用默认编码
 */
public class UnicodeReader extends Reader {

    /**
     * Four bytes cover the longest mark (UTF-32). The pushback buffer has the same size, so every
     * byte read in init can be returned.
     */
    private static final int BOM_SIZE = 4;

    private final PushbackInputStream internalIn;

    private final String defaultEnc;

    /**
     * Null until init has run, which is how init knows to run only once.
     */
    private InputStreamReader internalIn2 = null;

    public UnicodeReader(InputStream in, String defaultEnc) {
        internalIn = new PushbackInputStream(in, BOM_SIZE);
        this.defaultEnc = defaultEnc;
    }

    private void init() throws IOException {
        if (internalIn2 != null) {
            return;
        }
        byte[] bom = new byte[BOM_SIZE];
        // One read can return fewer than four bytes even from a longer stream, and -1 at end of
        // stream, so each check tests n first.
        int n = internalIn.read(bom, 0, bom.length);
        String encoding;
        int unread;
        // UTF-32 marks are tested before UTF-16 because FF FE 00 00 begins with the UTF-16LE mark
        // FF FE.
        if (n >= 4 && (bom[0] == (byte) 0x00) && (bom[1] == (byte) 0x00) && (bom[2] == (byte) 0xFE)
                && (bom[3] == (byte) 0xFF)) {
            encoding = "UTF-32BE";
            unread = n - 4;
        } else if (n >= 4 && (bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE) && (bom[2] == (byte) 0x00)
                && (bom[3] == (byte) 0x00)) {
            encoding = "UTF-32LE";
            unread = n - 4;
        } else if (n >= 3 && (bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF)) {
            encoding = "UTF-8";
            unread = n - 3;
        } else if (n >= 2 && (bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
            encoding = "UTF-16BE";
            unread = n - 2;
        } else if (n >= 2 && (bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
            encoding = "UTF-16LE";
            unread = n - 2;
        } else {
            encoding = defaultEnc;
            // Without a mark, every byte read is pushed back. For an empty stream n is -1, so
            // unread is below 1 and nothing is pushed back.
            unread = n;
        }
        if (unread > 0) {
            // Pushes back the bytes after the mark. Example: EF BB BF 41 gives UTF-8 with unread
            // 1, so only the 41 byte returns to the stream.
            internalIn.unread(bom, (n - unread), unread);
        }
        // A null default encoding uses the platform default charset.
        internalIn2 = encoding == null ? new InputStreamReader(internalIn)
                : new InputStreamReader(internalIn, encoding);
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        init();
        return internalIn2.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException {
        // close also runs init so the inner reader exists before closing. On an unused reader,
        // that reads up to four bytes first.
        init();
        internalIn2.close();
    }
}
