package com.applovin.mediation;

/**
 * Stand-in for a MAX error: it carries the error code.
 */
public class MaxError {

    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
