package com.bupt.koala.dateb.Utils.net;

/**
 * Turns response text into payload data or a success flag, with failures raised as
 * HttpParseException.
 */
public interface IBaseNetworkCreator {

    /***
     * 请求数据具体实现，子类可以复写
     * @param result
     * @return
     */
    public String getResultData(String result) throws HttpParseException;

    /***
     * 对于Post的请求子类可以复写这个实现，来判断请求是否成功，
     * 如果不成功可以根据代码进行处理并返回错误信息
     * @param result
     * @return
     */
    public boolean getResponseResult(String result) throws HttpParseException;
}
