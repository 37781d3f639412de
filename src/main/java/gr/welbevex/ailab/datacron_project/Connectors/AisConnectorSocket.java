package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Reads AIS records as csvConnector does and asks the weather socket (NetCFDConnectorSocket on
 * localhost:4444) for the weather at each record's position and time. The request is one line
 * lat_lon_0_t1 from fields 3, 4 and 1 (t1 in Unix seconds); the answer, a weather URI or
 * :unknown_weather, is added as the record's last value.
 */
public class AisConnectorSocket extends csvConnector {

	private Socket socket;
	private PrintWriter toServer;
	private BufferedReader fromServer;

	@Override
	public void Open() throws IOException {
		super.Open();
		socket = new Socket("localhost", 4444);
		toServer = new PrintWriter(socket.getOutputStream(), true);
		fromServer = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	@Override
	public String[] Next() {
		String[] fields = super.Next();
		toServer.println(fields[3] + "_" + fields[4] + "_0_" + fields[1]);
		String weather;
		try {
			weather = fromServer.readLine();
		} catch (IOException e) {
			throw new IllegalStateException("no answer from the weather socket", e);
		}
		String[] record = new String[fields.length + 1];
		System.arraycopy(fields, 0, record, 0, fields.length);
		record[fields.length] = weather;
		return record;
	}

	@Override
	public void Close() {
		super.Close();
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getType() {
		return "AisConnectorSocket";
	}
}
