// The device's stand-in for the start command (DESIGN.md "The start"): starts the replacement
// server, then runs the app's launcher activity under Robolectric in Phone, which follows the
// activities the app starts, prints each screen and takes commands from standard input.
package mobi.calrono.runner;

import mobi.calrono.server.Server;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * {@code Runner [--port N]}: N = 0 (default) takes a free port. Commands (one a line):
 * tap &lt;id or text&gt; [n], hold &lt;id or text&gt; [n], type &lt;id or hint&gt;[#n] &lt;text&gt;, scroll &lt;id or text&gt;, swipe,
 * menu, marker &lt;title&gt;, location, address, contact &lt;name&gt; &lt;number&gt;, pick &lt;file or contact's name&gt;, scan &lt;text&gt;, date &lt;yyyy-mm-dd&gt;, time &lt;hh:mm&gt;, network off|on, wait &lt;minutes&gt;, notification &lt;n&gt; [action], push &lt;type&gt; [message], launch, reboot, link &lt;url&gt;, back, shot &lt;file.png&gt;, allow / deny (the system's permission prompt), quit (README "Start the app").
 * The system property calrono.runner.log=true also prints the app's log to standard error.
 * Start command (from the repository's root; the first line once, so that app/pom.xml finds the
 * library modules in the local repository):
 * <pre>
 * mvn -B -q install -pl .,android-libs,android-test-libs -DskipTests
 * mvn -q -f app/pom.xml test-compile exec:java
 * </pre>
 */
public final class Runner {
    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // An answer takes a quarter second to come back, as over a phone's network: a screen draws its first
        // frame before the answers to what it asked for as it opened.
        System.setProperty("calrono.network.latency", "250");
        Server server = Server.start(port);
        System.setProperty("calrono.server.url", server.url());
        if (Server.seedFolder() != null) {
            // The workspace documents the backend would have filled in the app's Firestore (stand-in).
            System.setProperty("calrono.firestore.seed", new java.io.File(Server.seedFolder(), "firestore.json").getPath());
        }
        System.out.println("Server at " + server.url() + " (its log, with each OTP it issues, goes to standard error)");
        System.out.println("Commands: tap <id|text> [n], hold <id|text> [n], type <id|hint>[#n] <text> (a hint with spaces in quotes), scroll <id|text>, pull <id|text> [n], swipe <id|text> [n] left|right, menu [title], marker <title>, location <lat> <lng>, address <text>, contact <name> <number>, pick <file|contact's name>, scan <text>, date <yyyy-mm-dd>, time <hh:mm>, network off|on, wait <minutes>, notification <n> [action], push <type> [message json], launch, reboot, link <url>, back, shot <file.png>, allow, deny (a permission prompt), quit");
        String arch = System.getProperty("os.arch", "");
        boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
        Result result = new JUnitCore().run(x86 ? NativePhone.class : Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
