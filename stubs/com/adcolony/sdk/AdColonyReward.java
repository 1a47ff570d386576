// Stand-in for the AdColony SDK's AdColonyReward: the reward reported for a zone's completed ad.
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    // a reward is reported only for an ad played to its end
    public boolean success() {
        // Always true here; AdColony's can be false.
        return true;
    }
}
