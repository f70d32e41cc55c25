/*
 * Keeps the last reading for each interface name, up to 1000 entries, and turns each new reading
 * into a delta. Both process methods produce nothing on an interface's first reading, because
 * intern creates an empty INF for a name it has not seen.
 */
package valvadex.xtra.oshi;

import oshi.hardware.NetworkIF;

import valvadex.lang.pack.TagCountPack;
import valvadex.lang.value.MapValue;
import valvadex.util.StringKeyLinkedMap;

public class NetstatMgr {
	static StringKeyLinkedMap<INF> table = new StringKeyLinkedMap<INF>() {
		@Override
		protected INF create(String key) {
			return new INF();
		}
	}.setMax(1000);
	static TagCountPack process(NetworkIF inf) {
		INF old = table.intern(inf.getName());
		INF delta = old.deltaAndUpdate(inf);
		return (delta == null) ? null : delta.toTagCountPack(inf);
	}
	public static void process(MapValue m, NetworkIF inf) {
		INF old = table.intern(inf.getName());
		INF delta = old.deltaAndUpdate(inf);
		if (delta != null) {
			delta.append(m, inf);
		}
	}
}
