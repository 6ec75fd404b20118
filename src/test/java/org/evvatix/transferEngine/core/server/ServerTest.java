/*
 * Runs a Server subclass on a free local port in a daemon thread and drives it over real sockets
 * with ClientTemplate subclasses. PingServer gives each connection one extension that answers
 * "ping" with "pong". Through getComArray the test checks that a closed connection's slot turns
 * null and that the next connection refills it without the array growing. It also checks that a
 * connection whose extension setup throws is closed while later connections are still served.
 */
package org.evvatix.transferEngine.core.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.evvatix.transferEngine.core.client.ClientTemplate;
import org.evvatix.transferEngine.core.server.communicators.StandardCommunicator;
import org.junit.Test;

public class ServerTest {

	/** Answers "pong" to "ping" and takes nothing else; while failSetup is set, the lookup fails. */
	static class PingServer extends Server {
		/**
		 * Volatile because the test thread sets it while the server thread reads it in
		 * getComExtensionArray.
		 */
		volatile boolean failSetup;

		PingServer(int port) {
			super(port);
		}

		@Override
		public StandardCommunicator[] getComExtensionArray(Communicator passer) throws Exception {
			if (failSetup) {
				throw new Exception("no extensions");
			}
			return new StandardCommunicator[] { new StandardCommunicator(passer) {
				@Override
				public boolean check(String message) throws Exception {
					// Returning false declines the message, so the "hello?" sent by callFirst gets
					// no answer and the first reply read is the pong.
					if (!message.equals("ping")) {
						return false;
					}
					communicator.send("pong");
					return true;
				}
			} };
		}
	}

	/** Sends a message no extension takes first, then "ping", and reads the one answer. */
	static class PingClient extends ClientTemplate {
		final Socket socket;

		PingClient(Socket socket) throws Exception {
			super(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
			this.socket = socket;
		}

		@Override
		public void callFirst() throws Exception {
			dataOutput.writeUTF("hello?");
			dataOutput.flush();
		}

		@Override
		public void communicate() throws Exception {
			dataOutput.writeUTF("ping");
			dataOutput.flush();
			// readUTF blocks until the server sends a reply.
			messageInput = dataInput.readUTF();
		}

		String reply() {
			return messageInput;
		}
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 500 times, 10 ms apart (about five seconds), then asserts once more so
		// that a timeout fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void answersPingAndReusesFreedSlots() throws Exception {
		int port;
		// Binding port 0 picks a free port, and closing the probe releases it for the server.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		PingServer server = new PingServer(port);
		Thread thread = new Thread(server);
		thread.setDaemon(true);
		thread.start();

		PingClient first = null;
		// The server thread may not be listening yet, so refused connections are retried up to 100
		// times, 20 ms apart.
		for (int i = 0; i < 100 && first == null; i++) {
			try {
				first = new PingClient(new Socket("127.0.0.1", port));
			} catch (java.net.ConnectException e) {
				Thread.sleep(20);
			}
		}
		first.callFirst();
		first.communicate();
		assertEquals("pong", first.reply());

		PingClient second = new PingClient(new Socket("127.0.0.1", port));
		// The second connection grows the array to two slots before the first closes, so the third
		// client must reuse slot 0.
		await(() -> server.getComArray().length == 2 && server.getComArray()[1] != null);
		Communicator firstCom = server.getComArrayPart(0);

		first.socket.close();
		await(() -> server.getComArray()[0] == null);
		PingClient third = new PingClient(new Socket("127.0.0.1", port));
		await(() -> server.getComArray()[0] != null);
		// The reused slot holds a new Communicator, not the first one.
		assertNotSame(firstCom, server.getComArrayPart(0));
		assertEquals(2, server.getComArray().length);
		third.communicate();
		assertEquals("pong", third.reply());

		// a connection whose setup fails is closed and its slot freed; the next one is served
		second.socket.close();
		await(() -> server.getComArray()[1] == null);
		server.failSetup = true;
		Socket failing = new Socket("127.0.0.1", port);
		failing.setSoTimeout(5000);
		// A read of -1 means end of stream, so the server has closed this socket, and the timeout
		// stops a hung read from stalling the test.
		assertEquals(-1, failing.getInputStream().read());
		server.failSetup = false;
		PingClient fourth = new PingClient(new Socket("127.0.0.1", port));
		fourth.communicate();
		assertEquals("pong", fourth.reply());
		// The failed connection and the fourth both fit in the freed slot, so the array still has
		// two slots.
		assertEquals(2, server.getComArray().length);
		third.socket.close();
		fourth.socket.close();
	}
}
