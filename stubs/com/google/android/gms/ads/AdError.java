// Stand-in for play-services-ads, which no registry here serves: ads are not shown here. An ad
// "loads" at once, and showing one reports its callbacks (and, for a rewarded ad, the reward).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
