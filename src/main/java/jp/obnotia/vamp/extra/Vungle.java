package jp.obnotia.vamp.extra;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

/**
 * "Vungle" Wrapper Class
 */
@SuppressWarnings("all")
public class Vungle {

    /**
     * Bound to the Looper of the thread that first calls getInstance, which must have one. Every
     * forwarded callback runs on that thread.
     */
    private Handler handler = new Handler();

    /** "VunglePub" */
    private VunglePub mVunglePub;

    /** "VungleEventListener" */
    private VungleEventListener mEventListener;

    /** The proxy class of "com.vungle.publisher.VungleAdEventListener" */
    private VungleAdEventListener mVungleAdEventListenerProxy;

    /** Proxy that forwards the "com.vungle.publisher.VungleAdEventListener" callbacks to the registered listener via the handler. */
    public VungleAdEventListener getProxy() {
        // Built lazily and cached until a listener change resets the field, so the same proxy
        // object goes to the register and remove calls.
        if (mVungleAdEventListenerProxy == null) {
            mVungleAdEventListenerProxy = new VungleAdEventListener() {

                @Override
                public void onAdAvailabilityUpdate(@NonNull final String placementReferenceId, final boolean isAdAvailable) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the posted task runs, not when the SDK
                            // called back. A listener cleared in between receives nothing.
                            if (mEventListener != null)
                                mEventListener.onAdAvailabilityUpdate(placementReferenceId, isAdAvailable);
                        }
                    });

                }

                @Override
                public void onAdEnd(@NonNull final String placementReferenceId, final boolean wasSuccessFulView, final boolean wasCallToActionClicked) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null)
                                mEventListener.onAdEnd(placementReferenceId, wasSuccessFulView, wasCallToActionClicked);
                        }
                    });
                }

                @Override
                public void onAdStart(@NonNull final String placementReferenceId) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null)
                                mEventListener.onAdStart(placementReferenceId);
                        }
                    });
                }

                @Override
                public void onUnableToPlayAd(@NonNull final String placementReferenceId, final String reason) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null)
                                mEventListener.onUnableToPlayAd(placementReferenceId, reason);
                        }
                    });
                }

            };
        }

        return mVungleAdEventListenerProxy;
    }

    /** Instance */
    private static Vungle sVungle;
    /**
     * Lazily created on first call, and that call also fixes the thread the Handler posts to.
     */
    public static Vungle getInstance() {
        if(sVungle == null) {
            sVungle = new Vungle();
        }

        return sVungle;
    }

    private Vungle() {
        mVunglePub = VunglePub.getInstance();
    }

    /**
     * SDK Initialize
     * @param context Context
     * @param appId VungleのAppID
     * @param placements Placement ID
     * @param initListener SDK初期化イベントリスナ
     */
    public void init(Context context, String appId, String[] placements, VungleInitListener initListener) {
        mVunglePub.init(context, appId, placements, initListener);
    }

    /**
     * Initialized SDK
     * @return Initialized SDK -> true, Not initialized SDK -> false
     */
    public boolean isInitialized() {
        return mVunglePub.isInitialized();
    }

    /**
     * Add event listeners
     * @param listener Event listener
     */
    public void addEventListeners(VungleEventListener listener) {
        // Unregister the proxy of an earlier registration, so that no callback arrives twice. This
        // also drops the cached proxy, so getProxy builds a new one for this registration.
        removeEventListeners();
        this.mEventListener = listener;
        mVunglePub.addEventListeners(getProxy());
    }
    /**
     * Clear Event Listener
     */
    public void clearEventListeners() {
        mVunglePub.clearEventListeners();
        this.mEventListener = null;
        this.mVungleAdEventListenerProxy = null;
    }

    /**
     * Clear event listeners. Add event listeners.
     * @param listener Event listener
     */
    public void clearAndSetEventListeners(VungleEventListener listener) {
        this.mVungleAdEventListenerProxy = null;
        this.mEventListener = listener;
        // Unlike addEventListeners, this has VunglePub drop all its listeners before registering
        // the new proxy.
        mVunglePub.clearAndSetEventListeners(getProxy());
    }

    /**
     * Remove event listeners
     */
    public void removeEventListeners() {
        // Only a proxy built by getProxy was ever handed to VunglePub, so with none there is
        // nothing to unregister.
        if (mVungleAdEventListenerProxy != null)
            mVunglePub.removeEventListeners(mVungleAdEventListenerProxy);
        this.mEventListener = null;
        this.mVungleAdEventListenerProxy = null;
    }

    /**
     * Global AdConfig
     * @return Global AdConfig
     */
    public AdConfig getGlobalAdConfig() {
        return mVunglePub.getGlobalAdConfig();
    }

    /**
     * Load Vungle AD
     * @param placementId Placement ID
     */
    public void loadAd(String placementId) {
        mVunglePub.loadAd(placementId);
    }

    /**
     * Play Vungle AD
     * @param placementId   Placement ID
     * @param localAdConfig Local AdConfig
     */
    public void playAd(String placementId, AdConfig localAdConfig) {
        mVunglePub.playAd(placementId, localAdConfig);
    }

    /**
     * Vungle Playable AD
     * @param placementId Placement ID
     * @return Playable -> true, Not Playable -> false
     */
    public boolean isAdPlayable(String placementId) {
        return mVunglePub.isAdPlayable(placementId);
    }
}
