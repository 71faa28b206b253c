/*
 * Holds a request body as bytes together with its content type and byte length, plus an input
 * stream over the same array.
 */
package com.sylatix.mp.checkout;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

final class ByteBody {
    final byte[] bytes;
    final String contentType;
    final long length;
    private final ByteArrayInputStream stream;

    /**
     * Text is encoded as UTF-8, so length counts bytes, not characters: "é" gives a length of 2.
     */
    ByteBody(String content, String contentType) throws UnsupportedEncodingException {
        this(content.getBytes("UTF-8"), contentType);
    }

    private ByteBody(byte[] content, String contentType) {
        this.contentType = contentType;
        this.length = (long) content.length;
        this.bytes = content;
        this.stream = new ByteArrayInputStream(content);
    }
}
