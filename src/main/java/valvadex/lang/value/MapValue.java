/*
 * Insertion-ordered string map; internList lets callers append to per-key lists and throws
 * ClassCastException if the key already holds a non-list.
 */
package valvadex.lang.value;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MapValue extends LinkedHashMap<String, Object> {
	/**
	 * Returns the list under key, storing an empty one on first use.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> internList(String key) {
		return (List<Object>) computeIfAbsent(key, k -> new ArrayList<Object>());
	}
}
