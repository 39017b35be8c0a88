// A stand-in for Sigmob's WindRewardInfo (com.sigmob.windad.rewardedVideo), which is not served:
// whether the video was watched to the end.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
