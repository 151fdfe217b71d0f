// Stand-in for the AppVador SDK, which no registry here serves: the reward ad events, each with
// the publisher ID of the manager that sends it.
package com.appvador.ads.reward;

public interface RewardAdListener {
    void onAdStockOK(String publisherId);

    void onReady(String publisherId);

    void onPlay(String publisherId);

    void onCompleted(String publisherId);

    void onClose(String publisherId, boolean canceled);

    void onFailed(String publisherId, String error);
}
