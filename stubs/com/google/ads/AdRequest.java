package com.google.ads;

import java.util.Set;

/**
 * Stand-in for the ad service's request; the ad service is not rebuilt here. It carries the
 * keywords and the testing flag that MusicView sets.
 */
public class AdRequest {
	Set<String> keywords;
	boolean testing;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
