// Stand-in for the Audience Network SDK's RewardedVideoAdListener: adds the completed/closed callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
