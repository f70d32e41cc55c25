/*
 * Plug-in settings are read once from system properties when the class loads; later property
 * changes have no effect, and only assigning the field does.
 */
package valvadex.agent.conf;

/**
 * Each setting is read from the system property of its name, e.g. -Doshi_plugin_libroot=dir.
 */
public class ConfSysMon {
	public static boolean oshi_plugin_enabled = Boolean.parseBoolean(System.getProperty("oshi_plugin_enabled", "true"));
	public static long oshi_plugin_load_interval = Long.getLong("oshi_plugin_load_interval", 10000L);
	public static String oshi_plugin_libroot = System.getProperty("oshi_plugin_libroot", "./plugin");
}
