/*
 * Implements IOshi by delegating each system query to static members of VmCpu, and plugin loading
 * to the OshiPerfXExecutor singleton.
 */
package valvadex.xtra.oshi;

import valvadex.agent.proxy.IOshi;
import valvadex.lang.pack.TagCountPack;
import valvadex.oshi.Cpu;
import valvadex.oshi.plug.OshiPerfXExecutor;

public class OshiMain implements IOshi{
	public OshiMain() {
		VmCpu.update();
	}
	public int pid() {
		return VmCpu.pid();
	}
	public Cpu getCpu() {
		// update runs first, and then the static fields are copied into a new Cpu, so each caller
		// gets its own object.
		VmCpu.update();
		Cpu o = new Cpu();
		o.total = VmCpu.cpu;
		o.sys = VmCpu.sys;
		o.user = VmCpu.usr;
		o.wait = VmCpu.wait;
		o.irq = VmCpu.irq;
		o.nice = VmCpu.nice;
		o.stolen = VmCpu.steal;
		o.idle = VmCpu.idle;
		return o;
	}
	
	public float mem() {
		return VmCpu.mem();
	}
	public float swap() {
		return VmCpu.swap();
	}
	public float disk(String dir) {
		return VmCpu.disk(dir);
	}
	public float procCpu(int pid) {
		return VmCpu.procCpu(pid);
	}
	public long procMemRss(int pid) {
		return VmCpu.procMemRss(pid);
	}
	
	public TagCountPack network() {
		return VmCpu.network();
	}
	public void loadPlugin(){
		// The first call also creates and starts the plugin thread.
		OshiPerfXExecutor.getInstance().load();
	}
}
