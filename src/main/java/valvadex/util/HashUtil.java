/*
 * Hashes text with String.hashCode; null text throws NullPointerException.
 */
package valvadex.util;

public class HashUtil {
	/**
	 * String.hashCode is fixed by its specification, so the hash is the same in every run.
	 */
	public static int hash(String text) {
		return text.hashCode();
	}
}
