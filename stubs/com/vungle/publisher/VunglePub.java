// Stand-in for the Vungle SDK 5, which no registry here serves. It fetches and shows no ad:
// init records the placements, loadAd makes a known placement playable, and playAd plays it once.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<VungleAdEventListener> listeners = new ArrayList<>();
    private final Set<String> placements = new HashSet<>();
    private final Set<String> playable = new HashSet<>();
    private boolean initialized;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores context and appId and calls onSuccess before returning, unlike the real SDK, which
     * completes init asynchronously.
     */
    public void init(Context context, String appId, String[] placementIds, VungleInitListener initListener) {
        placements.addAll(Arrays.asList(placementIds));
        initialized = true;
        initListener.onSuccess();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addEventListeners(VungleAdEventListener listener) {
        listeners.add(listener);
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void clearAndSetEventListeners(VungleAdEventListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void removeEventListeners(VungleAdEventListener listener) {
        listeners.remove(listener);
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void loadAd(String placementId) {
        if (!placements.contains(placementId)) {
            unableToPlay(placementId, "unknown placement");
            return;
        }
        playable.add(placementId);
        each(listener -> listener.onAdAvailabilityUpdate(placementId, true));
    }

    /**
     * Ignores adConfig and reports start and end within this call as a successful view without a
     * click; the real SDK plays the ad in its own activity and reports later.
     */
    public void playAd(String placementId, AdConfig adConfig) {
        if (!playable.remove(placementId)) {
            unableToPlay(placementId, "no ad loaded");
            return;
        }
        each(listener -> {
            listener.onAdStart(placementId);
            listener.onAdEnd(placementId, true, false);
        });
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    private void unableToPlay(String placementId, String reason) {
        each(listener -> listener.onUnableToPlayAd(placementId, reason));
    }

    /** Calls every registered listener; a listener may change the registrations meanwhile. */
    private void each(Consumer<VungleAdEventListener> event) {
        for (VungleAdEventListener listener : new ArrayList<>(listeners))
            event.accept(listener);
    }
}
