package com.fenvarex.obd.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car-control socket (I2, R2): one JSON line out, the reply line back, "" when nothing comes back. */
@RunWith(RobolectricTestRunner.class)
public class HttpSocketUtilTest {

	@Test
	public void replyLineOrEmptyOnFailure() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
					String opcode = new JSONObject(line).getString("opcode");
					OutputStream out = s.getOutputStream();
					out.write(("{\"STATUS_CODE\":1,\"RESULT_MSG\":\"" + opcode + "\"}\n").getBytes("UTF-8"));
					out.flush();
					s.close();
					server.accept().close(); // second call: closed without a reply
				} catch (Exception e) {
				}
			}
		}.start();
		JSONObject request = new JSONObject().put("userid", "1001").put("opcode", "setDefend");
		int port = server.getLocalPort();

		assertEquals("{\"STATUS_CODE\":1,\"RESULT_MSG\":\"setDefend\"}",
				HttpSocketUtil.getDataBySocket("127.0.0.1", port, request, 5000));
		assertEquals("", HttpSocketUtil.getDataBySocket("127.0.0.1", port, request, 5000));
		server.close();
		assertEquals("", HttpSocketUtil.getDataBySocket("127.0.0.1", port, request, 5000));
	}
}
