package com.bupt.koala.dateb.Utils.net;

/**
 * Method a NetWorkTask asks for. A task with body params still goes out as a form POST (see
 * RetrofitNetworkUtils).
 */
public enum HttpMethod {
    GET, POST
}
