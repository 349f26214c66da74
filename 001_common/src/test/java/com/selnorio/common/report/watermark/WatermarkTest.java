/*
 * Draws an ImagePage onto a white letter-sized image twice, first without and then with the
 * watermark a WatermarkProducer made from a text, and counts the non-white pixels each time. The
 * watermark counts as painted only if the second pass marks more than 5000 further pixels.
 */
package com.selnorio.common.report.watermark;

import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.page.ImagePage;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.Test;

/**
 * The text watermark set in the preview's watermark panel is painted on the page.
 */
public class WatermarkTest {

    private static int countMarkedPixels(ImagePage page) {
        // 612 by 792 points is US letter, the paper of a default PageFormat.
        BufferedImage out = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics g = out.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, 612, 792);
        page.draw(g);
        g.dispose();
        int marked = 0;
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                // The mask drops the alpha byte, so only the colour decides whether a pixel counts
                // as marked.
                if ((out.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    marked++;
                }
            }
        }
        return marked;
    }

    @Test
    public void watermarkTextIsDrawnOnTheEnabledPage() {
        BufferedImage blank = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        // Page number location 4 hides the page number, so only the watermark can mark the page.
        ImagePage page = new ImagePage(blank, 600, 780, new PageFormat(), 1, 4, null, 1.0, false, false, null);
        WatermarkProducer producer = new WatermarkProducer();
        producer.setText("CONFIDENTIAL");
        page.setWatermark(producer.getWatermark());

        page.setDrawWatermark(false);
        int without = countMarkedPixels(page);
        // Uses the producer's enabled flag, so the test also fails if setting the text left the
        // watermark disabled.
        page.setDrawWatermark(producer.isWatermarkEnabled());
        int with = countMarkedPixels(page);

        assertTrue("watermark drew " + (with - without) + " pixels", with - without > 5000);
    }
}
