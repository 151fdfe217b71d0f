// Stand-in for the AppVador SDK, which no registry here serves. It fetches and shows no ad: it
// reports stock when built, ready after load, and play, completed and close when a ready ad is
// shown. Every callback is posted to the main Looper.
package com.appvador.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class RewardAdManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String publisherId;
    private RewardAdListener listener;
    private boolean ready;

    /** The stand-in has no debug output, so the mode changes nothing. */
    public static void setDebugMode(boolean debug) {
    }

    public RewardAdManager(Context context, String publisherId, RewardAdListener listener) {
        this.publisherId = publisherId;
        this.listener = listener;
        post(l -> l.onAdStockOK(publisherId));
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        ready = true;
        post(l -> l.onReady(publisherId));
    }

    public void showReward(Activity activity) {
        if (!ready) {
            post(l -> l.onFailed(publisherId, "NO_AD"));
            return;
        }
        ready = false;
        post(l -> l.onPlay(publisherId));
        post(l -> l.onCompleted(publisherId));
        post(l -> l.onClose(publisherId, false));
    }

    /** Ends the manager: callbacks not yet delivered are dropped. */
    public void destroy() {
        ready = false;
        listener = null;
    }

    private void post(final Consumer<RewardAdListener> event) {
        handler.post(() -> {
            if (listener != null) event.accept(listener);
        });
    }
}
