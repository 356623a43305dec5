// Stand-in for the ad SDK (an ad service, not had here): only what redeem calls.
package com.facebook.ads;

/**
 * Empty here, while the SDK's Ad declares destroy().
 */
public interface Ad {
}
