package com.google.ads;

/**
 * Stand-in for the ad SDK: a request for an ad.
 */
public class AdRequest {

	/** Why no ad came; the stand-in never reports one. */
	public enum ErrorCode {
	}
}
