// Stand-in for play-services-ads, which no registry here serves: ads are not shown here. An ad
// "loads" at once, and showing one reports its callbacks (and, for a rewarded ad, the reward).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
