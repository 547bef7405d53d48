package com.bravirel.commons.constants;

/**
 * 网络数据返回码
 */
public enum ResultCode {
    // 以下是后端自定义的错误码
    SUCCESS(0), // 成功
    WARNING(1),

    // 以下是HTTP协议的返回码
    HTTP_BAD_REQUEST(400), // 错误请求
    HTTP_UNAUTHORIZED(401), // 未授权
    HTTP_FORBIDDEN(403), // 禁止访问
    HTTP_NOT_FOUND(404), // 找不到资源
    HTTP_INTERNAL_ERROR(500), //服务器内部出错

    // 以下是App自定义的错误码
    UNKNOWN_HOST(800), // HTTP请求时找不到主机
    SOCKET_TIMEOUT(801), // HTTP请求超时
    JSON_ERROR(802), // 转JSON时出错
    RESPONSE_ERROR(900), // 响应与文档不符
    UNKNOWN_ERROR(999); // 未知错误

    /**
     * Private with no getter, so callers can only identify a result by its constant.
     */
    private int code;

    private ResultCode(int code) {
        this.code = code;
    }

}
