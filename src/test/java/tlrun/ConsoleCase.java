/*
 * Base for the console tests: each test gets its own TlRunConsole, started before and closed after
 * it, and run joins the output of several commands into one string.
 */
package tlrun;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tlrun.host.TlRunConsole;

/** Starts TlRun through the console (game server on 127.0.0.1) before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConsoleCase {
	protected final TlRunConsole console = new TlRunConsole();

	@Before
	public void start() throws Exception {
		console.start();
	}

	@After
	public void close() {
		console.close();
	}

	/** Runs the commands; returns all they printed. */
	protected String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			// Commands run in the given order, so each sees the state the earlier ones left.
			out.append(console.run(line));
		}
		return out.toString();
	}
}
