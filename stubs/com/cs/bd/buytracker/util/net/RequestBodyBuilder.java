package com.cs.bd.buytracker.util.net;

import java.io.IOException;

import okhttp3.RequestBody;
import okio.Buffer;

/** Stand-in for the maker's request-body helper of the same name: the body's text. */
public final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    /** The body as UTF-8 text; null for no body or a body that cannot be read. */
    public static String toString(RequestBody body) {
        if (body == null) {
            return null;
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }
}
