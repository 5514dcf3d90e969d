/*
 * Its single constant's name(), "Fashion", is what Launcher passes as MusicView's type extra.
 */
package com.z1025.until;

/**
 * The keys of the ring lists; MusicView uses name() as the HashMap key.
 */
public enum Ring {
	Fashion
}
