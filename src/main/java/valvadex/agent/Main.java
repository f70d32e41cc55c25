/*
 * Runs the agent as a console loop: it builds an OshiMain behind the IOshi interface and picks the
 * folder and process from the arguments. Then, every 5 seconds, it gives plug-ins a chance to load
 * and prints CPU, memory, swap, disk, process and network readings.
 */
package valvadex.agent;

import valvadex.agent.proxy.IOshi;
import valvadex.lang.pack.TagCountPack;
import valvadex.oshi.Cpu;
import valvadex.util.ThreadUtil;
import valvadex.xtra.oshi.OshiMain;

/**
 * Does the agent's part: prints the readings every 5 seconds. Arguments: [dir [pid]].
 */
public class Main {
	public static void main(String[] args) {
		IOshi oshi = new OshiMain();
		String dir = args.length > 0 ? args[0] : ".";
		// With no second argument the agent watches its own process.
		int pid = args.length > 1 ? Integer.parseInt(args[1]) : oshi.pid();
		while (true) {
			ThreadUtil.sleep(5000);
			oshi.loadPlugin();
			Cpu c = oshi.getCpu();
			System.out.printf("cpu %.1f sys %.1f user %.1f wait %.1f irq %.1f nice %.1f stolen %.1f idle %.1f"
					+ " mem %.1f swap %.1f disk %s %.1f pid %d cpu %.1f rss %d%n", c.total, c.sys, c.user, c.wait,
					c.irq, c.nice, c.stolen, c.idle, oshi.mem(), oshi.swap(), dir, oshi.disk(dir), pid,
					oshi.procCpu(pid), oshi.procMemRss(pid));
			TagCountPack net = oshi.network();
			System.out.println("net tags " + net.tags + " counts " + net.data);
		}
	}
}
