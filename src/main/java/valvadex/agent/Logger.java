/*
 * Writes timestamped lines tagged with an id to standard output; the throttled overload records
 * each id's last print time in a shared map and drops repeats inside the window.
 */
package valvadex.agent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Logger {
	private static Map<String, Long> lastTime = new HashMap<String, Long>();
	public static void println(String id, String message, Throwable t) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		System.out.println(time + " [" + id + "] " + message);
		if (t != null) {
			t.printStackTrace(System.out);
		}
	}
	/**
	 * Logs t at most once every sec seconds for the same id.
	 */
	public static void println(String id, int sec, Throwable t) {
		long now = System.currentTimeMillis();
		synchronized (lastTime) {
			Long last = lastTime.get(id);
			// The 1000L keeps the product in long so a large sec cannot overflow int; with sec 10,
			// a second call 9 999 ms later prints nothing.
			if (last != null && now - last < sec * 1000L) {
				return;
			}
			lastTime.put(id, now);
		}
		println(id, t.toString(), t);
	}
}
