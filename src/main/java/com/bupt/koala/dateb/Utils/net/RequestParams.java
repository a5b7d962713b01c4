package com.bupt.koala.dateb.Utils.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers, query and body params of one request, in insertion order. Adding a name again replaces
 * its earlier value.
 */
public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryStringParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryStringParams() {
        return queryStringParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
