/*
 * Checks OshiMain against the live machine: CPU bounds and sums, memory, swap and disk ranges, the
 * JVM's own pid and process figures, and zero for unknown pids or folders. A second test sends
 * loopback traffic and checks that NetstatMgr records deltas only from its second call.
 */
package valvadex.xtra.oshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;

import oshi.SystemInfo;
import oshi.hardware.NetworkIF;
import valvadex.agent.data.DataTextAgent;
import valvadex.agent.proxy.IOshi;
import valvadex.lang.value.MapValue;
import valvadex.oshi.Cpu;

public class OshiMainTest {
	@Test
	public void readsMachineAndProcessFigures() {
		IOshi oshi = new OshiMain();
		double x = 0;
		// About 300 ms of busy work, so ticks pass before getCpu reads the change.
		for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end;) {
			x += Math.sqrt(x + 1);
		}
		Cpu c = oshi.getCpu();
		assertEquals(100 - c.idle, c.total, 0.001);
		float sum = 0;
		for (float f : new float[] { c.total, c.sys, c.user, c.wait, c.irq, c.nice, c.stolen, c.idle }) {
			assertTrue(f >= 0 && f <= 100);
			sum += f;
		}
		// The parts other than total add up to 100 within rounding.
		assertEquals(100, sum - c.total, 0.1);
		assertTrue(oshi.mem() > 0 && oshi.mem() <= 100);
		assertTrue(oshi.swap() >= 0 && oshi.swap() <= 100);
		assertTrue(oshi.disk(".") > 0 && oshi.disk(".") <= 100);
		assertEquals(0, oshi.disk("no/such/folder"), 0);
		int pid = oshi.pid();
		// The runtime name is read as pid@host, which ties pid to this JVM.
		assertTrue(ManagementFactory.getRuntimeMXBean().getName().startsWith(pid + "@"));
		assertTrue(oshi.procMemRss(pid) > 0);
		assertTrue(oshi.procCpu(pid) >= 0);
		// No process has pid Integer.MAX_VALUE here, so both readings fall back to 0.
		assertEquals(0, oshi.procCpu(Integer.MAX_VALUE), 0);
		assertEquals(0, oshi.procMemRss(Integer.MAX_VALUE));
	}

	@Test
	public void networkAppendsDeltaFromSecondCall() throws IOException {
		NetworkIF lo = null;
		for (NetworkIF inf : new SystemInfo().getHardware().getNetworkIFs(true)) {
			if (inf.queryNetworkInterface().isLoopback()) {
				lo = inf;
			}
		}
		send(100);
		lo.updateAttributes();
		MapValue m = new MapValue();
		NetstatMgr.process(m, lo);
		// The first call for an interface only stores a baseline.
		assertTrue(m.isEmpty());
		send(5000);
		lo.updateAttributes();
		NetstatMgr.process(m, lo);
		for (Object list : m.values()) {
			assertEquals(1, ((List<?>) list).size());
		}
		// The 5000 bytes sent since the baseline must show in the received delta.
		assertTrue((Long) m.internList("bytes_recv").get(0) >= 5000);
		assertEquals(lo.getDisplayName(), DataTextAgent.NET_DISPLAY.get((Integer) m.internList("display.k").get(0)));
	}

	private static void send(int bytes) throws IOException {
		// Connects over loopback, writes the bytes and reads them all back, so they cross the
		// interface before the sockets close.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket out = new Socket(server.getInetAddress(), server.getLocalPort());
				Socket in = server.accept()) {
			out.getOutputStream().write(new byte[bytes]);
			new DataInputStream(in.getInputStream()).readFully(new byte[bytes]);
		}
	}
}
