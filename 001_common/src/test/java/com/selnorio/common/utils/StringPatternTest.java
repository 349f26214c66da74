package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringPatternTest {

	/** As the printer list is filtered: what a pattern matches is left out. */
	@Test
	public void aPatternMayEndInText() {
		String[] printers = { "Office PDF", "Office Laser", "PDF to PDF", "PDF Writer" };
		assertEquals(Arrays.asList("Office Laser", "PDF Writer"), new StringPattern().getUnmatchedList(printers, "*PDF", "*", true));
	}
}
