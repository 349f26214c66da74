/*
 * Compares the running Java version with two thresholds and runs a command whose output is larger
 * than a pipe holds.
 */
package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class JreUtilTest {

	@Test
	public void versionsCompareNumberByNumber() {
		assertTrue(JreUtil.isJreEqualsOrHigher("1.8"));
		assertFalse(JreUtil.isJreEqualsOrHigher("99"));
	}

	@Test(timeout = 30000)
	public void aCommandWithMoreOutputThanAPipeHoldsEnds() throws Throwable {
		File big = File.createTempFile("output", ".txt");
		big.deleteOnExit();
		Files.write(big.toPath(), new byte[300000]);
		// The 300000 bytes overflow the pipe; the 30-second timeout fails the test if executeCmd
		// stops reading.
		assertEquals(0, JreUtil.executeCmd("cat " + big.getPath()));
	}
}
