// Stand-in for the TopOn ad SDK's AdError: the only answer of the stand-in is "no fill".
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The answer to every load: this build has no ad network, so no ad fills the request. */
    public static AdError noFill() {
        return new AdError("0", "no fill: no ad network in this build");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + desc;
    }
}
