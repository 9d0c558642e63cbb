/*
 * Plain JUnit tests, with no Robolectric runner, of XmlNode parsing, the AppUtils helpers for
 * numbers, text, files and downloads, and CountdownTimer. The timer is checked with real sleeps,
 * so its asserts use margins rather than exact counts. Downloads go through ConfigServer on port
 * 8766, kept apart from the 8765 used by Start.
 */
package com.util.toolkit;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import server.ConfigServer;

import static org.junit.Assert.*;

public class ToolkitTest {

	@Test
	public void xmlNodeReadsElementsAttributesAndContent() {
		// The input mixes a declaration, comments, a nested ui of the same name, a commented-out
		// key and entities; parse must give the outer ui, and the tail element after it is not
		// part of the result.
		XmlNode root = XmlNode.parse("<?xml version=\"1.0\"?>\n<!-- pad -->\n<ui img='a.png'><ui id=\"in\"><key/></ui>"
				+ "<!-- <key id='hidden'/> --><key id='k' url=\"http://h/?a=1&amp;b=&lt;2&gt;&#65;&quot;\" /></ui><tail/>");
		assertEquals("ui", root.getTag());
		assertEquals("a.png", root.getAttr("img"));
		assertNull(root.getAttr("id"));
		// getChildren returns inner text that parseAll turns into nodes; the key inside the
		// comment is not counted, leaving 2.
		XmlNode[] children = XmlNode.parseAll(root.getChildren());
		assertEquals(2, children.length);
		assertEquals("in", children[0].getAttribute("id"));
		// getContent returns the inner markup as raw text, and an empty element gives "".
		assertEquals("<key/>", children[0].getContent());
		assertEquals("key", children[1].getName());
		assertEquals("", children[1].getContent());
		// &amp; &lt; &gt; &quot; become & < > and a quote, and &#65; is the decimal reference for
		// A.
		assertEquals("http://h/?a=1&b=<2>A\"", children[1].getAttr("url"));
		// Text with no elements gives an empty array, while null input and malformed markup give
		// null.
		assertEquals(0, XmlNode.parseNodes("just text").length);
		assertNull(XmlNode.parseAll(null));
		assertNull(XmlNode.parse("not xml at all"));
		assertNull(XmlNode.parse("<open><never></open>"));
		assertNull(XmlNode.parse("a < b"));
		// An unknown entity and a bare & stay as written.
		assertEquals("AT&T &x; &", XmlNode.parse("<a n='AT&amp;T &x; &'/>").getAttr("n"));
	}

	@Test
	public void parseIntOrZeroAndReplaceText() {
		// Surrounding spaces are trimmed; null, empty, non-numeric, decimal and out-of-int-range
		// input such as 99999999999 all give 0.
		assertEquals(42, AppUtils.parseIntOrZero(" 42 "));
		assertEquals(-1, AppUtils.parseIntOrZero("-1"));
		for (String bad : new String[] { null, "", "4x2", "1.5", "99999999999" })
			assertEquals(0, AppUtils.parseIntOrZero(bad));
		// With false only the first match is replaced; with true every match is.
		assertEquals("1 $(w) 1", AppUtils.replaceText("$(w) $(w) 1", "$(w)", "1", false));
		assertEquals("1 1 1", AppUtils.replaceText("$(w) $(w) 1", "$(w)", "1", true));
		assertEquals("none", AppUtils.replaceText("none", "$(w)", "1", false));
	}

	@Test
	public void countdownTimerTicksPausesAndStops() throws Exception {
		AtomicInteger ticks = new AtomicInteger();
		// A 20 ms period gives about 10 ticks in 200 ms, so more than 2 leaves room for slow
		// machines.
		CountdownTimer timer = new CountdownTimer(ticks::incrementAndGet, 20);
		Thread.sleep(200);
		assertTrue(ticks.get() > 2);
		timer.pause();
		// The 50 ms wait lets a tick already under way land before the count is sampled; the same
		// holds after stop.
		Thread.sleep(50);
		int paused = ticks.get();
		Thread.sleep(200);
		assertEquals(paused, ticks.get());
		timer.resume();
		Thread.sleep(200);
		assertTrue(ticks.get() > paused);
		timer.stop();
		Thread.sleep(50);
		int stopped = ticks.get();
		Thread.sleep(200);
		assertEquals(stopped, ticks.get());
	}

	@Test
	public void filesAndDownloads() throws Exception {
		File dir = Files.createTempDirectory("toolkit").toFile();
		String path = dir + "/new/folder/conf.xml";
		AppUtils.writeBytesToFile(path, "<conf/>".getBytes());
		assertEquals("<conf/>", new String(AppUtils.readFileBytes(path)));
		assertNull(AppUtils.readFileBytes(dir + "/missing"));
		// Writing below a path that is a file must not throw.
		AppUtils.writeBytesToFile(path + "/below/a/file", new byte[1]);

		HttpServer server = ConfigServer.start(8766, new File(dir, "new/folder"));
		try {
			// The server ignores the query, so conf.xml is still found; a missing file, a stopped
			// server and a malformed URL must each give null.
			assertEquals("<conf/>", new String(AppUtils.downloadUrl("http://127.0.0.1:8766/conf.xml?pkg=x", false)));
			assertNull(AppUtils.downloadUrl("http://127.0.0.1:8766/missing.xml", false));
		} finally {
			server.stop(0);
		}
		assertNull(AppUtils.downloadUrl("http://127.0.0.1:8766/conf.xml", false));
		assertNull(AppUtils.downloadUrl("not a url", false));
	}
}
