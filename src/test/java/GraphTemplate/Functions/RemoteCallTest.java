/*
 * Tests remote: calls in RDFizer templates from end to end. The first test starts the remote
 * RDFizer service on a free port in a daemon thread, registers a RemoteCall under the name call1
 * and retries processing a record until the service answers. The second runs its own socket server
 * that answers each request with the connection and request numbers, which shows when an answer
 * comes from the cache, when a dropped connection is reopened, and that records whose call is
 * unregistered or unreachable give no lines yet are still counted.
 */
package GraphTemplate.Functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.Connectors.csvConnector;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * remote: calls in templates, against the stand-in service and a counting server.
 */
public class RemoteCallTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Binding port 0 lets the system pick an unused port; the socket is closed at once so the
	 * service, or nothing at all for the dead call, can take that number.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void remoteCallThroughTheEngineAndTheService() throws Exception {
		int port = freePort();
		// The service runs in a daemon thread so it does not keep the JVM alive; its exceptions
		// are only printed, and a failed start shows up as the null line at the assertion below.
		Thread service = new Thread(() -> {
			try {
				remote.RemoteRDFizerService.main(new String[] { String.valueOf(port) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		service.setDaemon(true);
		service.start();
		// The registered name call1 is what remote:call1 in the template refers to.
		Common.registerRemoteCall("call1", new RemoteCall("Aircrafts", "localhost", port, 0, true));
		// Variables bind by position to the values given to process: ?icaoFake is foo, ?icao is
		// icao1, and so on.
		RDFizer r = new RDFizer("test", new String[] { "?icaoFake", "?icao", "?regid", "?mdl", "?type", "?operator" },
				"aircraftID(?icaoFake) owl:sameAs remote:call1(?icao,?regid,?mdl,?type,?operator)");
		String line = null;
		// Up to 50 tries 100 ms apart, about 5 s, because the service thread may not be listening
		// yet; a RuntimeException from process is taken as that case.
		for (int i = 0; i < 50 && line == null; i++) {
			try {
				line = r.toString(r.process(new String[] { "foo", "icao1", "regid2", "mdl3", "typeAircraft", "operatorGS" }));
			} catch (RuntimeException notYetListening) {
				Thread.sleep(100);
			}
		}
		assertEquals(":aircraft_foo owl:sameAs :aircraft_icao1", line);
	}

	@Test
	public void cacheAsksOnceAndFailuresSkipTheRecord() throws Exception {
		// One ServerSocket stays open for both connections, so the RemoteCall reconnects to the
		// same port after the first one closes.
		ServerSocket counting = new ServerSocket(0);
		Thread server = new Thread(() -> {
			// The first connection closes at the third request, unanswered, as a restarted service does.
			for (int conn = 1; conn <= 2; conn++) {
				try (Socket s = counting.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
					// readLine runs before the count check, so on connection 1 the third request
					// is read and the socket then closes unanswered; connection 2 answers every
					// request, e.g. its first answer is "answer\t2.1".
					for (int n = 1; in.readLine() != null && (conn == 2 || n < 3); n++)
						out.println("answer\t" + conn + "." + n);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.start();
		RemoteCall cached = new RemoteCall("x", "localhost", counting.getLocalPort(), 1, true);
		// The repeated ("a","b") gets 1.1 from the cache with no second request, so ("a","c") is
		// only the second request on the connection and gets 1.2; the returned value is the text
		// after the tab.
		assertEquals(Arrays.asList("1.1", "1.1", "1.2"), Arrays.asList(cached.call("a", "b"), cached.call("a", "b"), cached.call("a", "c")));
		try {
			// ("a","d") is the third request on connection 1, which closes unanswered, so the call
			// must throw IllegalStateException; the retry opens connection 2 and gets 2.1.
			cached.call("a", "d");
			fail();
		} catch (IllegalStateException closed) {
			assertEquals("2.1", cached.call("a", "d"));
		}
		assertEquals("x@localhost:" + counting.getLocalPort(), cached.toString());
		counting.close();

		// Nothing listens on this free port, so every call to dead fails to connect.
		Common.registerRemoteCall("dead", new RemoteCall("x", "localhost", freePort(), 0, false));
		File data = tmp.newFile("d.csv");
		Files.write(data.toPath(), Arrays.asList("a", "b"));
		// With an unregistered name and with an unreachable service alike, no line is written, but
		// both CSV records ("0" lines skipped) are still counted as processed.
		for (String call : new String[] { "remote:unregistered(?v)", "remote:dead(?v)" }) {
			csvConnector c = new csvConnector();
			c.setSettings(new String[] { data.getPath(), ",", "0" });
			assertTrue(RDFizerTest.run(new RDFizer("fail", new String[] { "?v" }, ":s :p " + call + " ."), c, tmp.getRoot()).isEmpty());
			assertEquals(2, c.getProcessedCntr());
		}
	}
}
