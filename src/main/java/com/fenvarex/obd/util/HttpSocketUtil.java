package com.fenvarex.obd.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

/**
 * Talks to the car-control socket: one JSON request line out, one reply line back.
 */
public class HttpSocketUtil {

	/**
	 * Returns the reply line, or "" on any failure (no connection, timeout, nothing sent back).
	 * Blocks up to timeout ms for the connection and again for the reply: call it off the main
	 * thread.
	 */
	public static String getDataBySocket(String host, int port, JSONObject request, int timeout) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeout);
			// The read timeout covers readLine. The connect call above has its own timeout.
			socket.setSoTimeout(timeout);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			// The newline ends the request line the server reads.
			out.write(request.toString() + "\n");
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line = in.readLine();
			// Null when the server closes without sending a line.
			return line == null ? "" : line;
		} catch (Exception e) {
			return "";
		} finally {
			try {
				// Runs on every path, including a failed connect. Errors from close are dropped.
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
