/* Stand-in for the AdMob SDK (no ad server here): a banner request and its error codes. */
package com.google.ads;

public class AdRequest {
    /**
     * Only two codes exist here; the AdMob SDK's ErrorCode also has INVALID_REQUEST and
     * INTERNAL_ERROR.
     */
    public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
