/*
 * Declares the same four callbacks, with the same parameters, as the SDK's VungleAdEventListener,
 * each naming the placement it concerns.
 */
package jp.obnotia.vamp.extra;

/**
 * Vungle ad events, delivered by the Vungle wrapper on its Handler's thread
 */
public interface VungleEventListener {

    void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);

    void onAdEnd(String placementReferenceId, boolean wasSuccessFulView, boolean wasCallToActionClicked);

    void onAdStart(String placementReferenceId);

    void onUnableToPlayAd(String placementReferenceId, String reason);
}
