package com.selnorio.common.web;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class WebCommTest {

	/** What is left of a reply after its first decoding; encoded signs stay in their values. */
	@Test
	public void encodedSignsStayInTheirValues() throws Exception {
		Map expected = new HashMap();
		expected.put("A", "x&y=1");
		expected.put("B", "50%");
		assertEquals(expected, new WebComm().getURLDecodedMap("A=x%26y%3D1&B=50%25"));
	}
}
