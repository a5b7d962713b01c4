/*
 * A checked exception that carries a numeric code, such as an HTTP status, along with a message
 * and a cause.
 */
package com.bupt.koala.dateb.Utils.net;

public class HttpException extends Exception {
    /**
     * 错误码
     */
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.exceptionCode = exceptionCode;
    }

}
