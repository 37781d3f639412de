package remote;

import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote RDFizer service that RemoteCall talks to. Started with a port, run from
 * the project root. Each request line is a name TAB the values joined by TAB; the service loads
 * Threads/<name>/vars.lst and Template.q once, runs RDFizer.process on the values and answers the
 * terms joined by TAB, or an empty line when it can't.
 */
public class RemoteRDFizerService {
	private static final Map<String, RDFizer> templates = new HashMap<String, RDFizer>();

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println("remote RDFizer service on port " + server.getLocalPort());
			while (true) {
				Socket client = server.accept();
				new Thread(() -> serve(client)).start();
			}
		}
	}

	private static void serve(Socket client) {
		try (Socket s = client;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] request = line.split("\t", -1);
				try {
					RDFizer r = template(request[0]);
					out.println(String.join("\t", r.process(Arrays.copyOfRange(request, 1, request.length))));
				} catch (Exception e) {
					System.err.println(request[0] + ": " + e);
					out.println();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	private static synchronized RDFizer template(String name) throws Exception {
		RDFizer r = templates.get(name);
		if (r == null) {
			String vars = Files.readAllLines(new File("Threads/" + name + "/vars.lst").toPath()).get(0);
			r = new RDFizer(name, Arrays.stream(vars.split(",")).map(String::trim).toArray(String[]::new),
					new File("Threads/" + name + "/Template.q"));
			templates.put(name, r);
		}
		return r;
	}
}
