/*
 * Main reads every machine and process figure through this interface, which OshiMain implements;
 * loadPlugin is called before each round of reads.
 */
package valvadex.agent.proxy;

import valvadex.lang.pack.TagCountPack;
import valvadex.oshi.Cpu;

/**
 * How the agent reaches the OSHI readings.
 */
public interface IOshi {
	public int pid();
	public Cpu getCpu();
	public float mem();
	public float swap();
	public float disk(String dir);
	public float procCpu(int pid);
	public long procMemRss(int pid);
	public TagCountPack network();
	public void loadPlugin();
}
