package com.zaltavia.frame.api.http;

/** An API or transport failure as the screens see it: a code from ExceptionHandler.SYSTEM_ERROR or the server, and a message. */
public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the message field, so a null message from the server gives null here.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
