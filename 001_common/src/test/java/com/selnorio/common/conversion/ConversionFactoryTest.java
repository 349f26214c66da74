/*
 * Renders a page that only paints a small red square to PNG through ConversionFactory, then reads
 * the bytes back with ImageIO to check the image width and two pixels.
 */
package com.selnorio.common.conversion;

import static org.junit.Assert.assertEquals;

import com.selnorio.common.page.AbstractPage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ConversionFactoryTest {

	static class RedPage extends AbstractPage {
		public AbstractPage newInstance() {
			RedPage page = new RedPage();
			// newInstance hands the new page to copyAttributes, so a copy gets whatever that
			// method carries over from this page.
			copyAttributes(page);
			return page;
		}

		public void draw(Graphics g) {
			g.setColor(Color.red);
			g.fillRect(0, 0, 10, 10);
		}
	}

	@Test
	public void savesAPageAsPng() throws Exception {
		RedPage page = new RedPage();
		page.setPageFormat(new PageFormat());
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		ConversionFactory.saveAsPNG(page, out);

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		// The expected width comes from a default PageFormat, so the test follows that size
		// instead of a fixed number.
		assertEquals((int) new PageFormat().getWidth(), image.getWidth());
		// (5,5) lies inside the 10 by 10 red square; (50,50) lies outside it and must come out
		// white.
		assertEquals(Color.red.getRGB(), image.getRGB(5, 5));
		assertEquals(Color.white.getRGB(), image.getRGB(50, 50));
	}
}
