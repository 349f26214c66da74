/*
 * Checks that parsing an empty brace list, with or without a blank inside, gives zero-length
 * number and string arrays.
 */
package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataUtilTest {

	@Test
	public void anEmptyListGivesAnEmptyArray() {
		assertEquals(0, ((Double[]) DataUtil.getNumberArray(DataUtil.parseArray("{}"), 1)).length);
		assertEquals(0, ((String[]) DataUtil.getStringArray(DataUtil.parseArray("{ }"), 1)).length);
	}
}
