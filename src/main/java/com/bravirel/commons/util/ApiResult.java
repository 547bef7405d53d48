package com.bravirel.commons.util;

import com.bravirel.commons.constants.ResultCode;
import com.bravirel.commons.exception.AuthException;
import com.bravirel.commons.exception.DataException;
import com.bravirel.commons.exception.EmptyResultException;
import com.bravirel.commons.exception.ErrorCodeException;
import com.bravirel.commons.exception.ParamException;
import com.bravirel.commons.exception.ResponseException;
import com.bravirel.commons.exception.ServerException;

import org.json.JSONException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Outcome of an API call: a ResultCode, plus the server's message for backend errors.
 */
public class ApiResult {

    private final ResultCode code;
    private final String message;

    private ApiResult(ResultCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiResult success() {
        return new ApiResult(ResultCode.SUCCESS, null);
    }

    /**
     * Maps the exceptions HttpClient2 throws per HTTP status back to their codes. Only a backend
     * error code carries a message; for the others the caller shows its own text.
     */
    public static ApiResult fromException(Exception e) {
        ResultCode code;
        String message = null;
        if (e instanceof ParamException) {
            code = ResultCode.HTTP_BAD_REQUEST;
        } else if (e instanceof AuthException) {
            code = ResultCode.HTTP_UNAUTHORIZED;
        } else if (e instanceof ServerException) {
            code = ResultCode.HTTP_FORBIDDEN;
        } else if (e instanceof DataException) {
            code = ResultCode.HTTP_NOT_FOUND;
        } else if (e instanceof ResponseException) {
            code = ResultCode.HTTP_INTERNAL_ERROR;
        } else if (e instanceof UnknownHostException) {
            code = ResultCode.UNKNOWN_HOST;
        } else if (e instanceof SocketTimeoutException) {
            code = ResultCode.SOCKET_TIMEOUT;
        } else if (e instanceof JSONException) {
            code = ResultCode.JSON_ERROR;
        } else if (e instanceof ErrorCodeException) {
            code = ResultCode.RESPONSE_ERROR;
            message = e.getMessage();
        } else if (e instanceof EmptyResultException) {
            code = ResultCode.WARNING;
        } else {
            code = ResultCode.UNKNOWN_ERROR;
        }
        return new ApiResult(code, message);
    }

    public boolean isSuccess() {
        return code == ResultCode.SUCCESS;
    }

    public boolean isWarning() {
        return code == ResultCode.WARNING;
    }

    public ResultCode getCode() {
        return code;
    }

    /**
     * null unless the server sent an error message.
     */
    public String getMessage() {
        return message;
    }
}
