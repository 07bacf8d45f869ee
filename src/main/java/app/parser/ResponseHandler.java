package app.parser;

import app.request.Request;

import okhttp3.Response;


/**
 * 响应解析器<br>
 *
 * @param <T> 泛型
 */
public interface ResponseHandler<T> {
    /**
     * 绑定请求
     *
     * @param request 请求
     */
    void bindRequest(Request request);

    /**
     * 处理响应
     *
     * @param response 服务器响应体
     */
    org.garrobex.Response<T> handle(Response response);
}
