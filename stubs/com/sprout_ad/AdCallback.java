/* Stand-in for the sprout ad SDK (no ad server here): the callbacks of one banner. */
package com.sprout_ad;

public interface AdCallback {
    void didReceiveAd();
    void didFailToReceiveAdWithError();
}
