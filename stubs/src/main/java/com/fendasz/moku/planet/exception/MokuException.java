// A stand-in for the Moku task SDK's MokuException (com.fendasz.moku.planet), which is not served.
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
