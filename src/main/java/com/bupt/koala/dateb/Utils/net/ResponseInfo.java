/*
 * Holds a single response payload. HttpHandler stores the body text in result.
 */
package com.bupt.koala.dateb.Utils.net;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T t) {
        this.result = t;
    }
}
