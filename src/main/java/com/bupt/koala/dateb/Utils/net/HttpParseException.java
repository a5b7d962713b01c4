package com.bupt.koala.dateb.Utils.net;

/**
 * Raised when a reply envelope is empty, has no code, or carries a code other than 0. The server's
 * msg becomes the exception message; -1 means the reply itself could not be read.
 */
public class HttpParseException extends Exception {
    /**
     * 服务器返回的 code
     */
    private int code;
    private String uri;

    public HttpParseException(int code) {
        this(code, "", "");
    }

    public HttpParseException(int code, String msg, String uri) {
        super(msg);
        this.code = code;
        this.uri = uri;
    }
}
