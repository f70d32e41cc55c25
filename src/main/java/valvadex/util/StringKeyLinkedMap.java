/*
 * Insertion-ordered string map whose intern builds missing values with the subclass's create;
 * after each insert the eldest entry goes once size exceeds max.
 */
package valvadex.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps insertion order and drops the oldest entry beyond max.
 */
public abstract class StringKeyLinkedMap<V> extends LinkedHashMap<String, V> {
	private int max = Integer.MAX_VALUE;
	protected abstract V create(String key);
	public StringKeyLinkedMap<V> setMax(int max) {
		this.max = max;
		return this;
	}
	public V intern(String key) {
		return computeIfAbsent(key, this::create);
	}
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
		// With max 2, adding a third key evicts the first.
		return size() > max;
	}
}
