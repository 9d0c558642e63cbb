package com.util.toolkit;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A small XML reader: an element's name, its attributes and the raw text of its content.
 */
public class XmlNode {
	String name;
	HashMap<String, String> attributes = new HashMap<String, String>();
	String content = "";
	/** Index just past the element's end in the text it was read from. */
	int end;

	/** The first element of the text, skipping declarations and comments; null when there is none. */
	public static XmlNode parse(String xml) {
		XmlNode[] nodes = parseAll(xml);
		return nodes == null || nodes.length == 0 ? null : nodes[0];
	}

	/** The elements at the top level of a content string, in order; null for null. */
	public static XmlNode[] parseAll(String content) {
		if (content == null) return null;
		ArrayList<XmlNode> nodes = new ArrayList<XmlNode>();
		XmlNode node;
		// A closing tag at the top level ends the list, and content that is only text gives an
		// empty array.
		for (int i = 0; (i = nextTag(content, i)) >= 0 && !content.startsWith("</", i); i = node.end) {
			node = read(content, i);
			// A malformed element stops the reading; the elements before it are kept.
			if (node == null) break;
			nodes.add(node);
		}
		return nodes.toArray(new XmlNode[nodes.size()]);
	}

	public static XmlNode[] parseNodes(String content) { return parseAll(content); }

	/** Index of the next tag from i, skipping <?..?>, <!..> and comments; -1 when there is none. */
	static int nextTag(String s, int i) {
		while ((i = s.indexOf('<', i)) >= 0) {
			// An unclosed comment, declaration or directive ends the search with -1.
			if (s.startsWith("<!--", i)) i = skipPast(s, i, "-->");
			else if (s.startsWith("<?", i)) i = skipPast(s, i, "?>");
			else if (s.startsWith("<!", i)) i = skipPast(s, i, ">");
			else return i;
			if (i < 0) return -1;
		}
		return -1;
	}

	static int skipPast(String s, int i, String end) {
		int j = s.indexOf(end, i);
		return j < 0 ? -1 : j + end.length();
	}

	/** Reads the element whose '<' is at i; null when it is not well formed. */
	static XmlNode read(String s, int i) {
		XmlNode node = new XmlNode();
		// The name runs up to the first space, slash or '>'; an empty name makes the element
		// malformed.
		int p = i + 1;
		while (p < s.length() && !isSpace(s.charAt(p)) && s.charAt(p) != '/' && s.charAt(p) != '>') p++;
		node.name = s.substring(i + 1, p);
		if (node.name.length() == 0) return null;
		while (true) {
			while (p < s.length() && isSpace(s.charAt(p))) p++;
			// A tag cut off before its '>' is malformed.
			if (p >= s.length()) return null;
			if (s.startsWith("/>", p)) {
				node.end = p + 2;
				return node;
			}
			if (s.charAt(p) == '>') break;
			// An attribute's name is the text before '='; its value may take either quote, and the
			// same quote closes it.
			int eq = s.indexOf('=', p);
			if (eq < 0) return null;
			int q = eq + 1;
			while (q < s.length() && isSpace(s.charAt(q))) q++;
			if (q >= s.length() || (s.charAt(q) != '"' && s.charAt(q) != '\'')) return null;
			int close = s.indexOf(s.charAt(q), q + 1);
			if (close < 0) return null;
			// A repeated attribute keeps its last value.
			node.attributes.put(s.substring(p, eq).trim(), decode(s.substring(q + 1, close)));
			p = close + 1;
		}
		int start = p + 1;
		// child elements are read whole, so a nested element of the same name does not end this one
		p = start;
		while ((p = nextTag(s, p)) >= 0 && !s.startsWith("</", p)) {
			XmlNode child = read(s, p);
			if (child == null) return null;
			p = child.end;
		}
		int gt = p < 0 ? -1 : s.indexOf('>', p);
		// The end tag must match the name, with spaces allowed before '>'; "<a>x</b>" gives null.
		if (gt < 0 || !s.substring(p + 2, gt).trim().equals(node.name)) return null;
		// Child markup and entities stay in content as written.
		node.content = s.substring(start, p);
		node.end = gt + 1;
		return node;
	}

	static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	/** Decodes the five named entities and numeric character references; others stay as written. */
	static String decode(String value) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (int amp; (amp = value.indexOf('&', i)) >= 0;) {
			int semi = value.indexOf(';', amp);
			String c = semi < 0 ? null : entity(value.substring(amp + 1, semi));
			// A lone '&' or an unknown entity stays as '&', and the scan goes on after it.
			sb.append(value, i, amp).append(c == null ? "&" : c);
			i = c == null ? amp + 1 : semi + 1;
		}
		return sb.append(value.substring(i)).toString();
	}

	static String entity(String name) {
		if (name.equals("amp")) return "&";
		if (name.equals("lt")) return "<";
		if (name.equals("gt")) return ">";
		if (name.equals("quot")) return "\"";
		if (name.equals("apos")) return "'";
		try {
			// For example, "#x41" and "#65" both give "A".
			if (name.startsWith("#x")) return String.valueOf((char) Integer.parseInt(name.substring(2), 16));
			if (name.startsWith("#")) return String.valueOf((char) Integer.parseInt(name.substring(1)));
		} catch (NumberFormatException e) {
		}
		return null;
	}

	public String getTag() { return name; }

	public String getTagName() { return getTag(); }

	public String getName() { return getTag(); }

	/** The attribute's value with entities decoded; null when it is absent. */
	public String getAttr(String attribute) { return attributes.get(attribute); }

	public String getAttribute(String attribute) { return getAttr(attribute); }

	/** The raw text between the start and end tag; "" for an empty element. */
	public String getChildren() { return content; }

	public String getContent() { return getChildren(); }
}
