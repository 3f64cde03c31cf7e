/*
 * Error state of a server answer. The default values, an empty status and code 0, count as no
 * error.
 */
package org.ixvatro.common.error;

/**
 * Status, code and description of a server answer. The no-argument form means no error; an answer
 * with status "failed" or a code of 400 or above is an error.
 */
public class CommonErrorDescriptor {
    private String status = "";
    private int code = 0;
    private String desc = "";

    public CommonErrorDescriptor() {
    }

    public CommonErrorDescriptor(String status, int code, String desc) {
        this.status = status;
        this.code = code;
        this.desc = desc;
    }

    public boolean hasError() {
        // equalsIgnoreCase on the literal works even with a null status. For example, ("ok", 404,
        // …) is an error, and so is ("FAILED", 200, …).
        return "failed".equalsIgnoreCase(status) || code >= 400;
    }
}
