// Stand-in for the AnyThink ad SDK (not served here): an error with a numeric code string and a message.
package com.anythink.core.api;

public class AdError {

    /** Code this stand-in gives when a placement id is empty. */
    public static final String CODE_INVALID_PLACEMENT = "4001";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ",desc:" + desc;
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
