/*
 * Holds one network interface's cumulative counters as read from OSHI and turns successive
 * readings into per-interval differences. deltaAndUpdate stores the first reading and returns
 * null. On later calls it returns a new INF holding the counter differences plus the current link
 * speed, and overwrites the stored reading. The delta instance is then written out either as a
 * TagCountPack or as one entry appended to each column list of a MapValue.
 */
package valvadex.xtra.oshi;

import oshi.hardware.NetworkIF;

import valvadex.agent.data.DataTextAgent;
import valvadex.lang.pack.TagCountPack;
import valvadex.lang.value.MapValue;
import valvadex.util.HashUtil;
import valvadex.util.StringUtil;

public class INF {
	long bytes_recv;
	long bytes_sent;
	long packet_recv;
	long packet_sent;
	long collisions;
	long in_drops;
	long in_errors;
	long out_errors;
	long bps;
	public INF() {
		
	}
	public INF set(NetworkIF inf) {
		this.bytes_recv = inf.getBytesRecv();
		this.bytes_sent = inf.getBytesSent();
		this.packet_recv = inf.getPacketsRecv();
		this.packet_sent = inf.getPacketsSent();
		this.collisions = inf.getCollisions();
		this.in_drops = inf.getInDrops();
		this.in_errors = inf.getInErrors();
		this.out_errors = inf.getOutErrors();
		this.bps = inf.getSpeed();
		
		return this;
	}
	
	/**
	 * A reading counts as the first while both byte counters are zero, so an interface that has
	 * moved no bytes keeps returning null.
	 */
	public INF deltaAndUpdate(NetworkIF inf) {
		INF cur = new INF().set(inf);
		boolean isFirst = (bytes_recv + bytes_sent) == 0;
		if(isFirst) {
			set(cur);
			return null;
		}
		INF delta = new INF();
		// For example, a stored bytes_recv of 1000 and a current one of 1500 give a delta of 500.
		delta.bytes_recv = cur.bytes_recv - this.bytes_recv;
		delta.bytes_sent = cur.bytes_sent - this.bytes_sent;
		delta.packet_recv = cur.packet_recv - this.packet_recv;
		delta.packet_sent = cur.packet_sent - this.packet_sent;
		delta.collisions = cur.collisions - this.collisions;
		delta.in_drops = cur.in_drops - this.in_drops;
		delta.in_errors = cur.in_errors - this.in_errors;
		delta.out_errors = cur.out_errors - this.out_errors;
		
		// Speed is a current value, not a counter, so it is copied rather than differenced.
		delta.bps = cur.bps;

		this.set(cur);
		return delta;
	}
	
	/**
	 * Copies only the eight counters and leaves bps unchanged.
	 */
	public INF set(INF net) {
		this.bytes_recv = net.bytes_recv;
		this.bytes_sent = net.bytes_sent;
		this.packet_recv = net.packet_recv;
		this.packet_sent = net.packet_sent;
		this.collisions = net.collisions;
		this.in_drops = net.in_drops;
		this.in_errors = net.in_errors;
		this.out_errors = net.out_errors;

		return this;
	}
	
	public TagCountPack toTagCountPack(NetworkIF inf) {
		TagCountPack p = new TagCountPack();
		String name = inf.getName();
		tags(p, "name",name);
		String display = inf.getDisplayName();
		// The display tag is added only when it differs from the name and is non-empty, which tags
		// checks.
		if (!name.equals(display))
			tags(p, "display", display);
		p.tags.put("mac", inf.getMacaddr());
		p.tags.put("ip4", arr(inf.getIPv4addr()));
		p.tags.put("ip6", arr(inf.getIPv6addr()));
		
		p.put("bytes_recv", bytes_recv);
		p.put("bytes_sent", bytes_sent);
		p.put("packet_recv", packet_recv);
		p.put("packet_sent", packet_sent);
		
		p.put("collisions", collisions);
		p.put("in_drops", in_drops);
		p.put("in_errors", in_errors);
		p.put("out_errors", out_errors);
		
		p.put("bps", bps);
		p.put("mtu", inf.getMTU());
		return p;
	}
	public void append(MapValue m, NetworkIF inf) {
		String name = inf.getName();
		// Each call adds exactly one element to every list, which keeps the lists index-aligned so
		// that position i describes the same interface in all of them.
		m.internList("@id").add(HashUtil.hash(name));
		m.internList("name").add(name);
		String display = inf.getDisplayName();
		if(display==null)
			display = name;
		
		// The display text is registered under its hash, and only the hash is stored, under the
		// display.k key.
		int displayHash = HashUtil.hash(display);
		DataTextAgent.NET_DISPLAY.add(displayHash, display);
		m.internList("display.k").add(displayHash);
		
		m.internList("mac").add(inf.getMacaddr());

		
		m.internList("ip4").add(arr(inf.getIPv4addr()));
		m.internList("ip6").add(arr(inf.getIPv6addr()));
		
		m.internList("bytes_recv").add(bytes_recv);
		m.internList("bytes_sent").add(bytes_sent);
		m.internList("packet_recv").add(packet_recv);
		m.internList("packet_sent").add(packet_sent);
		
		m.internList("collisions").add(collisions);
		m.internList("in_drops").add(in_drops);
		m.internList("in_errors").add(in_errors);
		m.internList("out_errors").add(out_errors);
		
		m.internList("bps").add(bps);
		m.internList("mtu.k").add(inf.getMTU());
	}
	private void tags(TagCountPack p, String key, String val) {
		if (StringUtil.isNotEmpty(val)) {
			p.tags.put(key, val);
		}
	}
	/**
	 * Joins addresses with commas, so {"a","b"} gives "a,b"; null or empty input gives an empty
	 * string, and a single element is returned as is.
	 */
	private String arr(String[] ip) {
		if (ip == null || ip.length == 0) {
			return "";
		} else if (ip.length == 1) {
			return ip[0];
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ip.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(ip[i]);
			}
			return sb.toString();
		}
	}
}
