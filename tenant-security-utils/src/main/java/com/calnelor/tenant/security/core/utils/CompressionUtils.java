/*
 * Turns strings into Base64 text holding zlib-deflated UTF-8 bytes and back: encode runs compress
 * then Base64, and decode runs Base64 then uncompress, giving null if decompression fails.
 */
package com.calnelor.tenant.security.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

import org.springframework.util.Base64Utils;

public class CompressionUtils {

    private static final int BUFFER_SIZE = 1024;
    private static final int EOF = -1;

    // 压缩
    public static byte[] compress(String value, int level) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(level);
        try {
            deflater.setInput(value.getBytes(StandardCharsets.UTF_8));
            // Marks the input as complete; without it deflate stops returning data once input is
            // consumed, finished() stays false and the loop never exits.
            deflater.finish();
            byte[] buf = new byte[BUFFER_SIZE];
            while (!deflater.finished()) {
                // A call may fill less than the buffer, so only count bytes are written.
                int count = deflater.deflate(buf);
                bos.write(buf, 0, count);
            }
        } finally {
            // Frees the native zlib memory even if deflating throws; the deflater cannot be reused
            // after this.
            deflater.end();
        }
        return bos.toByteArray();
    }

    // 解压
    public static byte[] uncompress(byte[] value) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        InflaterInputStream iis = new InflaterInputStream(bais);
        byte[] buf = new byte[BUFFER_SIZE];
        try {
            while (true) {
                // May return fewer bytes than the buffer holds; EOF means the compressed stream is
                // fully inflated.
                int c = iis.read(buf);
                if (c == EOF) {
                    break;
                }
                baos.write(buf, 0, c);
            }
        } finally {
            // Closing the stream also ends the inflater it made, freeing its native memory.
            iis.close();
        }
        baos.flush();
        return baos.toByteArray();
    }

    // 编码 压缩为base64格式
    public static String encode(String json) {
        // Defaults to level 1, favouring speed over output size.
        return encode(json, Deflater.BEST_SPEED);
    }

    public static String encode(String json, int level) {
        return Base64Utils.encodeToString(compress(json, level));
    }

    // 解码 解压缩base64格式
    public static String decode(String base64) {
        final byte[] compressed = Base64Utils.decodeFromString(base64);
        try {
            return new String(uncompress(compressed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure while inflating, including corrupt input, is reported as null.
            return null;
        }
    }
}
