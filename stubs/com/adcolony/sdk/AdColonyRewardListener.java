// Stand-in for the AdColony SDK's AdColonyRewardListener: told of the reward after each shown ad.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
