package GraphTemplate.Functions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A call of a remote RDFizer service: the template's remote:x(args) asks the service for the
 * terms that its template x makes of args. One socket to host:port is opened at the first call
 * and kept; a request is one line, name TAB the arguments joined by TAB; the answer is one line of
 * TAB-separated terms, of which part index is returned. With cache, an argument list already
 * asked is answered from memory.
 */
public class RemoteCall {
	private final String name;
	private final String host;
	private final int port;
	private final int index;
	private final boolean cache;
	private final HashMap<List<String>, String> answers = new HashMap<List<String>, String>();
	private Socket socket;
	private PrintWriter out;
	private BufferedReader in;

	public RemoteCall(String name, String host, int port, int index, boolean cache) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.index = index;
		this.cache = cache;
	}

	/** Part index of the service's answer for these arguments. */
	public synchronized String call(String... args) {
		List<String> key = Arrays.asList(args);
		if (cache && answers.containsKey(key))
			return answers.get(key);
		String answer;
		try {
			if (socket == null) {
				socket = new Socket(host, port);
				out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			}
			out.println(name + "\t" + String.join("\t", args));
			answer = in.readLine();
			// The service closed the connection: the next call connects again.
			if (answer == null)
				socket = null;
		} catch (IOException e) {
			socket = null;
			throw new UncheckedIOException(this + ": " + e.getMessage(), e);
		}
		if (answer == null || answer.isEmpty())
			throw new IllegalStateException(this + " gave no answer for " + key);
		String part = answer.split("\t", -1)[index];
		if (cache)
			answers.put(key, part);
		return part;
	}

	@Override
	public String toString() {
		return name + "@" + host + ":" + port;
	}
}
