package com.zaltavia.frame.api.dto;

/** The backend's reply envelope: a code (ExceptionHandler.APP_ERROR on success), a message and the payload. */
public class RespDTO<T> {
    /**
     * RxAdapter accepts either of two success codes. On failure, data may be null.
     */
    public int code;
    public String msg;
    public T data;
}
