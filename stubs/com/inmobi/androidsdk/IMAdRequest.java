/* Stand-in for the InMobi SDK (no ad server here): a banner request and its error codes. */
package com.inmobi.androidsdk;

public class IMAdRequest {
    public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
