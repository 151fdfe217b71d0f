/*
 * Holds one immutable result of an ad network, a success or a failure. The shorter constructors
 * pass defaults to the four-argument one: code 0 with no error and no detail for a success, and no
 * detail for a failure that has none.
 */
package jp.obnotia.vamp;

import jp.obnotia.vamp.common.QueryBuilder;

/**
 * One result of an ad network: its name and, on failure, the error code, kind and detail
 */
public class VAMPAd {

    private final String adnwName;
    private final int errorCode;
    private final VAMPError error;
    /**
     * Tests print it through toString, which renders each value in braces, such as
     * {RewardError:NO_AD}.
     */
    private final QueryBuilder detail;

    public VAMPAd(String adnwName) {
        // A code of 0 and a null error are what the getters treat as "no error".
        this(adnwName, 0, null, null);
    }

    public VAMPAd(String adnwName, int errorCode, VAMPError error) {
        this(adnwName, errorCode, error, null);
    }

    public VAMPAd(String adnwName, int errorCode, VAMPError error, QueryBuilder detail) {
        this.adnwName = adnwName;
        this.errorCode = errorCode;
        this.error = error;
        this.detail = detail;
    }

    /** @return Ad network name */
    public String getAdnwName() {
        return adnwName;
    }

    /** @return Error code, 0 without error */
    public int getErrorCode() {
        return errorCode;
    }

    /** @return Error kind, null without error */
    public VAMPError getError() {
        return error;
    }

    /** @return Error detail, null without one */
    public QueryBuilder getDetail() {
        return detail;
    }
}
