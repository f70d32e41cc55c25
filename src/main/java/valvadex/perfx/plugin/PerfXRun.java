/*
 * Base for plug-ins: callers compare getInterval with the stored last run time to decide when
 * process is due, and they count failures until the third marks the plug-in as failing too often.
 */
package valvadex.perfx.plugin;

/**
 * A plug-in: a subclass listed in META-INF/services/valvadex.perfx.plugin.PerfXRun of its jar.
 */
public abstract class PerfXRun {
	private static final int MAX_FAIL = 3;
	private long lastRunTime;
	private int fail;
	public abstract void process() throws Exception;
	/**
	 * ms between runs
	 */
	public abstract long getInterval();
	public long getLastRunTime() {
		return lastRunTime;
	}
	public void setLastRunTime(long time) {
		this.lastRunTime = time;
	}
	public void addFail() {
		fail++;
	}
	public boolean isTooManyFail() {
		return fail >= MAX_FAIL;
	}
}
