/*
 * Tests Connect against a local ExamServer bound once for the class, which echoes the decoded txt
 * query value from /Demo/exam in UTF-8. The tests check that main prints the coded sample
 * question, that ConnectWeb returns that body in the asked charset or an error code, and that
 * coding swaps special characters for numbered placeholders.
 */
package com.alvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ConnectTest {
	private static HttpServer server;
	private static String domain;

	@BeforeClass
	public static void start() throws IOException{
		// Port 0 lets the system choose a free port, so domain must come from the bound address.
		server = ExamServer.start(0);
		domain = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop(){
		server.stop(0);
	}

	@Test
	public void mainPrintsTheCodedSampleQuestion() throws IOException{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured in UTF-8 so it can be decoded the same way below; finally restores
		// the console even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Connect.main(new String[]{domain});
		} finally {
			System.setOut(console);
		}
		String printed = out.toString("UTF-8").trim();
		assertTrue(printed, printed.startsWith("@fhbm03question@fhbm01id=@fhbm02111@fhbm02@fhbm01type="));
		assertTrue(printed, printed.contains("\u6570\u5217@fhbm08an@fhbm10"));
		assertTrue(printed, printed.endsWith("@fhbm03/question@fhbm04"));
	}

	@Test
	public void connectWebReturnsTheBodyInItsCharsetOrAnErrorCode() throws IOException{
		assertEquals("a@fhbm01b", Connect.ConnectWeb(domain, "a b", "UTF-8"));
		assertEquals("a\u3000b", Connect.ConnectWeb(domain, "a\u3000b", "UTF-8"));
		// The server sends é as two UTF-8 bytes, and reading them as ISO-8859-1 yields two
		// characters.
		assertEquals("\u00c3\u00a9", Connect.ConnectWeb(domain, "\u00e9", "ISO-8859-1"));
		assertEquals("-1001", Connect.ConnectWeb(domain + "/none", "a", "UTF-8"));
		int port;
		// Closing the socket frees its port, so nothing listens there and the connection fails.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		assertEquals("-1004", Connect.ConnectWeb("http://127.0.0.1:" + port, "a", "UTF-8"));
	}

	@Test
	public void codingNumbersEachPlaceholderByItsLine() throws IOException{
		assertEquals("a@fhbm01b@fhbm02c@fhbm03d@fhbm04e@fhbm05f@fhbm06g@fhbm07h@fhbm08i@fhbm09j@fhbm10k@fhbm11l@fhbm12m@fhbm13n@fhbm14o",
			Connect.coding("a b\"c<d>e\\f^g`h{i|j}k%l#m&n+o"));
		assertEquals("plain", Connect.coding("plain"));
	}
}
