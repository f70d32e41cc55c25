/*
 * Tests the plug-in executor against a jar written at run time whose service file lists a counting
 * plug-in and an always-failing one. It checks the run counts, the failure cut-off, the throttled
 * error log, a missing folder and the reload interval.
 */
package valvadex.oshi.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valvadex.agent.conf.ConfSysMon;
import valvadex.perfx.plugin.PerfXRun;

public class OshiPerfXExecutorTest {
	/**
	 * The counters are static because ServiceLoader creates the plug-ins; each test resets them
	 * after loading.
	 */
	static int counted, thrown;

	public static class Counting extends PerfXRun {
		public void process() {
			counted++;
		}
		public long getInterval() {
			return 5000;
		}
	}

	/**
	 * Extends Counting to reuse its 5000 ms interval, while its own process never increments
	 * counted.
	 */
	public static class Throwing extends Counting {
		public void process() {
			thrown++;
			throw new IllegalStateException("always fails");
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void writeJar(File dir, String firstLine) throws IOException {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "plugins.jar")))) {
			jar.putNextEntry(new ZipEntry("META-INF/services/" + PerfXRun.class.getName()));
			// The first line lets a test add a comment or a class name that cannot be loaded.
			jar.write((firstLine + "\n" + Counting.class.getName() + "\n" + Throwing.class.getName() + "\n").getBytes("UTF-8"));
		}
	}

	@Test
	public void runsPluginsEachIntervalUntilTooManyFails() throws IOException {
		writeJar(folder.getRoot(), "# two plug-ins");
		ConfSysMon.oshi_plugin_libroot = folder.getRoot().getPath();
		OshiPerfXExecutor executor = new OshiPerfXExecutor();
		executor.load();
		counted = thrown = 0;
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log));
		// Made-up time runs from 100000 to 129000, so Counting, due every 5000, runs 6 times.
		for (long time = 100000; time < 130000; time += 1000) {
			executor.process(time);
		}
		System.setOut(out);
		// the failures fall within 10 s, so only the first is logged
		assertEquals(1, log.toString().split("\\[oshi-perfx-plugin-exec\\]").length - 1);
		assertEquals(6, counted);
		// Throwing stops after its third failure, once isTooManyFail turns true.
		assertEquals(3, thrown);
	}

	@Test
	public void missingFolderLoadsNothingAndReloadWaitsForInterval() throws IOException {
		File dir = new File(folder.getRoot(), "missing");
		ConfSysMon.oshi_plugin_libroot = dir.getPath();
		OshiPerfXExecutor executor = new OshiPerfXExecutor();
		executor.load();
		assertTrue(executor.plugin.isEmpty());
		dir.mkdir();
		writeJar(dir, "no.such.Plugin");
		executor.load();
		counted = 0;
		executor.process(100000);
		// The reload right after the first load is skipped, so the new jar is not seen yet and
		// nothing runs.
		assertEquals(0, counted);
		// Clearing lastLoadTime makes the next load due at once; the unloadable entry is logged
		// and skipped, which leaves 2 plug-ins.
		executor.lastLoadTime = 0;
		executor.load();
		assertEquals(2, executor.plugin.size());
	}
}
