/*
 * Expands a complete gzip byte array into its uncompressed bytes in memory.
 */
package com.prirovik.videomaker.thread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    public static byte[] gunzip(byte[] bytes) {

        try {
            GZIPInputStream gzInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));

            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            int res = 0;
            byte buf[] = new byte[1024];
            // Copies 1024-byte chunks until read returns -1 at the end of the stream. A read may
            // return fewer bytes, so only res bytes are written each time.
            while (res != -1) {
                res = gzInputStream.read(buf);
                if (res != -1) {
                    byteOutputStream.write(buf, 0, res);
                }
            }
            gzInputStream.close();
            byteOutputStream.close();

            return byteOutputStream.toByteArray();
        } catch (IOException e) {
            // Input that is not valid gzip comes out as an unchecked RuntimeException wrapping the
            // IOException.
            throw new RuntimeException(e);
        }
    }
}
