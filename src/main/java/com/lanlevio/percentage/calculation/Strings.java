/*
 * Holds label text constants and a helper that treats null, empty or whitespace-only strings as
 * empty.
 */
package com.lanlevio.percentage.calculation;

public class Strings {
	public static String HELP = "Help";
	public static String HIDE = "Hide";

	public static boolean isNullOrEmpty(String string) {
		if (string == null || string.trim().length() == 0) {
			return true;
		}

		return false;
	}
}
