/*
 * Response envelope for every endpoint: a status code, an optional message and a typed result,
 * with Ok building the success case.
 */
package com.galsarex.noification.model;

public class BaseResponse<T> {
    public static final String SUCCESS_CODE = "NTCTZZ0001";

    private String code;

    private String message;

    private T result;

    /**
     * Sets only the code; message and result stay null until set, and the tests compare code with
     * this constant.
     */
    public static <T> BaseResponse<T> Ok() {
        BaseResponse<T> response = new BaseResponse<>();
        response.setCode(SUCCESS_CODE);
        return response;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
