package jp.obnotia.vamp;

/**
 * Error kinds carried by a VAMPAd
 */
public enum VAMPError {
    /** The ad network's SDK failed */
    ADNETWORK_ERROR,
    /** The user closed the ad before it ended */
    USER_CANCEL
}
