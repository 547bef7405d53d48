/*
 * Wraps the stream in GZIPInputStream, whose constructor reads the gzip header and throws
 * IOException if it is invalid.
 */
package com.bravirel.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks a compressed (gzip) asset stream.
 */
public class StreamDecoder {

    public static InputStream decode(InputStream in) throws IOException {
        return new GZIPInputStream(in);
    }
}
