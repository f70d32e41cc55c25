/*
 * Maps hashes back to their texts in a concurrent map; NET_DISPLAY holds network display names,
 * and adding under an existing hash replaces its text.
 */
package valvadex.agent.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Texts that the data carries only as hashes, kept for whoever reads the data.
 */
public class DataTextAgent {
	public static final DataTextAgent NET_DISPLAY = new DataTextAgent();
	private final Map<Integer, String> texts = new ConcurrentHashMap<Integer, String>();
	public void add(int hash, String text) {
		texts.put(hash, text);
	}
	public String get(int hash) {
		return texts.get(hash);
	}
}
