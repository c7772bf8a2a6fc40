/* Stand-in for the AdMob SDK (no ad server here): the ad an AdListener callback names. */
package com.google.ads;

public interface Ad {
}
