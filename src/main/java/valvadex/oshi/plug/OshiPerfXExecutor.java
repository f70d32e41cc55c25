/*
 * Runs the loaded performance plugins on a single background daemon thread, which the first
 * getInstance call creates and starts. The thread wakes about once a second, truncates the clock
 * to whole seconds, and lets process run each plugin whose interval has elapsed. load is called
 * from outside and replaces the plugin list that process reads.
 */
package valvadex.oshi.plug;

import java.util.List;

import valvadex.agent.Logger;
import valvadex.agent.conf.ConfSysMon;
import valvadex.perfx.plugin.PerfXLoader;
import valvadex.perfx.plugin.PerfXRun;
import valvadex.util.ThreadUtil;

public class OshiPerfXExecutor extends Thread {
	private static OshiPerfXExecutor instance;
	public static synchronized OshiPerfXExecutor getInstance() {
		if (instance == null) {
			instance = new OshiPerfXExecutor();
			instance.setDaemon(true);
			instance.setName("Oshi-Plugin");
			instance.setPriority(4);
			instance.start();
		}
		return instance;
	}
	List<PerfXRun> plugin;
	long lastLoadTime;
	public void run() {
		while (true) {
			try {
				if (ConfSysMon.oshi_plugin_enabled == false) {
					ThreadUtil.sleep(10000);
					continue;
				}
				// truncate to the whole second
				long time = System.currentTimeMillis()/1000L*1000L;
				
				process(time);
				ThreadUtil.sleep(1000L);
			} catch (Throwable t) {
				Logger.println("oshi-perfx-plugin-exec",t.toString(),t);
				ThreadUtil.sleep(300000L);
			}
		}
	}
	public void process(long time) {
		// The field is read once, so the loop works on one list even if load replaces the field
		// meanwhile; it is null until the first load.
		List<PerfXRun> plugList = plugin;
		if( plugList ==null){
			return;
		}
		for (PerfXRun perfx : plugList) {
			try {
				if (perfx.isTooManyFail() == false 
						&& time >= perfx.getLastRunTime()+perfx.getInterval()) {
					// The run time is stamped before process runs, so a plugin that throws still
					// waits a full interval; for example, a last run at 10000 with interval 5000
					// gives the next run at 15000.
					perfx.setLastRunTime(time);
					perfx.process();
				}
		    } catch (Throwable t) {
		    	perfx.addFail();
		    	Logger.println("oshi-perfx-plugin-exec",10,t);
		    }
		}
	}
	public void load() {
		long now = System.currentTimeMillis();
		long interval = ConfSysMon.oshi_plugin_load_interval;
		if (plugin != null && plugin.size() > 0) {
			// reload less often once plugins are present
			interval = 6*interval;
		}
		// lastLoadTime starts at 0, so the first call always loads; with a configured interval of
		// 30000 and plugins present, the gap becomes 180000.
		if (now-lastLoadTime > interval) {
			lastLoadTime = now;
			plugin = PerfXLoader.load(ConfSysMon.oshi_plugin_libroot, OshiPerfXExecutor.class.getClassLoader());
		}
	}
}
