/*
 * Pairs a map of tags with a map of counts; put writes only to the counts.
 */
package valvadex.lang.pack;

import valvadex.lang.value.MapValue;

public class TagCountPack {
	public MapValue tags = new MapValue();
	public MapValue data = new MapValue();
	public void put(String key, Number count) {
		data.put(key, count);
	}
}
