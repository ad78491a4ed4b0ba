/*
 * Unchecked exception that carries a numeric error code beside its message, read back through
 * getCode.
 */
package com.fennovel.network;

/**
 * 带错误码的接口异常
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
