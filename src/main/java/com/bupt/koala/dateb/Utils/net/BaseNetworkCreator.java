/*
 * Parses the server's JSON reply envelope, whose integer "code" field is 0 on success.
 * getResultData returns the "data" field, or the whole reply when that field is absent.
 * getResponseResult returns only a success flag. Both throw HttpParseException for a missing code
 * or a non-zero one, passing on the reply's msg and uri. handleCode reacts to two codes defined in
 * ExceptionMessage: it shows a toast for one and logs an analytics event for the other.
 */
package com.bupt.koala.dateb.Utils.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetworkCreator implements IBaseNetworkCreator {
    @Override
    public String getResultData(String result) throws HttpParseException {
        // A null or empty reply gets the same -1 code as a reply without a "code" field.
        if (TextUtils.isEmpty(result)) {
            throw new HttpParseException(-1);
        }
        // 没有data字段时返回原始响应
        String data = result;
        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(result);
            // isNull is true both when the key is absent and when it holds JSON null.
            if (responseJson.isNull("code")) {
                throw new HttpParseException(-1);
            }
            int code = responseJson.getInt("code");
            if (code == 0) {
                if (responseJson.has("data")) {
                    // Example: {"code":0,"data":{"a":1}} returns the text {"a":1}, while
                    // {"code":0} returns the raw reply unchanged.
                    data = responseJson.optString("data", "");
                }
            } else {
                throw new HttpParseException(code, responseJson.optString("msg", ""), responseJson.optString("uri", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    public boolean getResponseResult(String result) throws HttpParseException {
        // Returns false for an empty reply and for malformed JSON. A non-zero code throws instead
        // of returning false.
        boolean b = false;
        if (!TextUtils.isEmpty(result)) {
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(result);
                if (responseJson.isNull("code")) {
                    throw new HttpParseException(-1);
                }
                int code = responseJson.getInt("code");
                if (code == 0) {
                    b = true;
                } else {
                    throw new HttpParseException(code, responseJson.optString("msg", ""), responseJson.optString("uri", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * 处理code
     *
     * @param code
     * @param message
     * @param uri
     */
    public void handleCode(int code, String message, String uri) {
        // Code 1 shows the server message as a toast and writes a debug log. Code 2 records an
        // event keyed by the uri, or "unknow" when the uri is empty. Every other code is ignored.
        switch (code) {
            case ExceptionMessage.OND_EXCEPTION_SERVER_TOAST:
                Toast.makeText(ApplicationContextHelper.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
                LogUtils.d("serverResponseException", "code=" + code + ";" + message);
                break;
            case ExceptionMessage.OND_EXCEPTION_SERVER_ERROR:
                EventLogAgentUtil.onEventValue("serverResponseException",
                        TextUtils.isEmpty(uri) ? "unknow" : uri, message);
                break;
            default:
                break;
        }
    }
}
