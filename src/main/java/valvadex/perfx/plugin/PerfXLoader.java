/*
 * Finds plug-in jars in one folder and creates the PerfXRun subclasses they declare through
 * ServiceLoader. It returns an empty list when the folder is missing, holds no jars, or a path
 * cannot become a URL.
 */
package valvadex.perfx.plugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import valvadex.agent.Logger;

public class PerfXLoader {
	/**
	 * Creates the plug-ins that the jars in libroot list, all in one class loader.
	 */
	public static List<PerfXRun> load(String libroot, ClassLoader parent) {
		List<PerfXRun> list = new ArrayList<PerfXRun>();
		// listFiles returns null when the folder does not exist or cannot be read.
		File[] jars = new File(libroot).listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			return list;
		}
		URL[] urls = new URL[jars.length];
		try {
			for (int i = 0; i < jars.length; i++) {
				urls[i] = jars[i].toURI().toURL();
			}
		} catch (MalformedURLException e) {
			Logger.println("perfx-loader", e.toString(), e);
			return list;
		}
		// One URLClassLoader for all jars lets a plug-in see classes in the other jars; the parent
		// must supply PerfXRun, or the listed subclasses would not match the service type.
		Iterator<PerfXRun> it = ServiceLoader.load(PerfXRun.class, new URLClassLoader(urls, parent)).iterator();
		// hasNext can throw too, for an unreadable service file or a missing class, so it sits
		// inside the try.
		while (true) {
			try {
				if (!it.hasNext()) {
					break;
				}
				list.add(it.next());
			} catch (ServiceConfigurationError e) {
				// the iterator has passed the broken entry, so the rest still load
				Logger.println("perfx-loader", e.toString(), e);
			}
		}
		return list;
	}
}
