/*
 * Holds one public static switch, false until some code assigns it.
 */
package com;

/**
 * Build information of the ad SDK; DEBUG turns on pretty-printed JSON files.
 */
public class GitVersion {
	public static boolean DEBUG = false;
}
