package com.google.ads;

/**
 * Stand-in for the ad SDK, which no registry serves: an ad that a listener is told about.
 */
public interface Ad {
}
