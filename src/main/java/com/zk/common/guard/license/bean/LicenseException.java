/*
 * Checked exception for license failures, carrying either a generic default message or a caller's
 * message and cause.
 */
package com.zk.common.guard.license.bean;

public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseException() {
        super("Got license exception.");
    }

    public LicenseException(String errMsg) {
        super(errMsg);
    }

    public LicenseException(String errMsg, Throwable throwable) {
        super(errMsg, throwable);
    }
}
