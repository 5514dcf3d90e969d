/*
 * Stateless static checks on paths in the file system.
 */
package com.z1025.until;

import java.io.File;

/**
 * File helpers used when a ring is copied to the card.
 */
public class FileUtil {
	/**
	 * True when the folder exists or was made.
	 */
	public static boolean folderExistOrCreate(String path) {
		File folder = new File(path);
		// An existing folder returns true without calling mkdirs; a plain file at path makes
		// mkdirs fail, giving false.
		return folder.isDirectory() || folder.mkdirs();
	}

	public static boolean fileExist(String path) {
		return new File(path).exists();
	}
}
