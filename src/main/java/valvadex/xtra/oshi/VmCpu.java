/*
 * Reads machine and process figures from OSHI through one shared SystemInfo. update turns the
 * change in CPU ticks between calls into percentage fields held in static state, and procCpu keeps
 * the last OSProcess per pid to measure the next delta. The memory, swap, disk, RSS and network
 * readings are instant snapshots.
 */
package valvadex.xtra.oshi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.CentralProcessor.TickType;
import oshi.hardware.GlobalMemory;
import oshi.hardware.NetworkIF;
import oshi.hardware.VirtualMemory;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

import valvadex.lang.pack.TagCountPack;

/**
 * The machine's and the processes' readings through OSHI, in %.
 */
public class VmCpu {
	static SystemInfo si = new SystemInfo();
	static CentralProcessor processor = si.getHardware().getProcessor();
	static OperatingSystem os = si.getOperatingSystem();
	/**
	 * Previous tick snapshot; null until the first update.
	 */
	static long[] ticks;
	static float cpu, sys, usr, wait, irq, nice, steal, idle;
	static Map<Integer, OSProcess> procs = new HashMap<Integer, OSProcess>();

	/**
	 * Sets the CPU figures from the ticks since the previous call. The first call only stores them.
	 */
	static synchronized void update() {
		long[] cur = processor.getSystemCpuLoadTicks();
		if (ticks != null) {
			long total = 0;
			for (int i = 0; i < cur.length; i++) {
				total += cur[i] - ticks[i];
			}
			// When no ticks passed between calls, the fields keep their previous values, which
			// avoids dividing by zero.
			if (total > 0) {
				usr = pct(cur, TickType.USER, total);
				nice = pct(cur, TickType.NICE, total);
				sys = pct(cur, TickType.SYSTEM, total);
				wait = pct(cur, TickType.IOWAIT, total);
				// irq covers both hardware and software interrupt time.
				irq = pct(cur, TickType.IRQ, total) + pct(cur, TickType.SOFTIRQ, total);
				steal = pct(cur, TickType.STEAL, total);
				idle = pct(cur, TickType.IDLE, total);
				// Example: 80 idle ticks out of 200 gives idle 40, so cpu is 60.
				cpu = 100 - idle;
			}
		}
		ticks = cur;
	}
	private static float pct(long[] cur, TickType type, long total) {
		int i = type.getIndex();
		return (cur[i] - ticks[i]) * 100f / total;
	}
	static int pid() {
		return os.getProcessId();
	}
	static float mem() {
		GlobalMemory m = si.getHardware().getMemory();
		// Used share of total: 16 GB total with 4 GB available gives 75.
		return (m.getTotal() - m.getAvailable()) * 100f / m.getTotal();
	}
	static float swap() {
		VirtualMemory v = si.getHardware().getMemory().getVirtualMemory();
		return v.getSwapTotal() == 0 ? 0 : v.getSwapUsed() * 100f / v.getSwapTotal();
	}
	static float disk(String dir) {
		File f = new File(dir);
		long total = f.getTotalSpace();
		// 0 for a folder that does not exist
		return total == 0 ? 0 : (total - f.getFreeSpace()) * 100f / total;
	}
	/**
	 * CPU use of the process in % of all logical processors, since the previous call for the pid.
	 */
	static synchronized float procCpu(int pid) {
		OSProcess p = os.getProcess(pid);
		if (p == null) {
			return 0;
		}
		// put stores the current snapshot for the next call and returns the previous one for this
		// pid, or null on the first call; OSHI measures the load between the two.
		double load = p.getProcessCpuLoadBetweenTicks(procs.put(pid, p));
		// The load times 100 is divided by the logical processor count; for example, a load of 1.5
		// on 4 processors gives 37.5.
		return (float) (load * 100 / processor.getLogicalProcessorCount());
	}
	static long procMemRss(int pid) {
		OSProcess p = os.getProcess(pid);
		return p == null ? 0 : p.getResidentSetSize();
	}
	static TagCountPack network() {
		TagCountPack p = new TagCountPack();
		for (NetworkIF inf : si.getHardware().getNetworkIFs(false)) {
			// NetstatMgr adds each interface's figures into the data map; the tags stay empty.
			NetstatMgr.process(p.data, inf);
		}
		return p;
	}
}
