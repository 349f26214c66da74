package com.selnorio.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import org.junit.Test;

public class StandardPapersTest {

	/** Must not touch JPrintMediaSize itself: using StandardPapers has to register its sizes. */
	@Test
	public void everyStandardPaperHasASizeOnceStandardPapersIsUsed() {
		MediaSizeName[] media = StandardPapers.getStandardMedia();
		for (int i = 0; i < media.length; i++) {
			// throws when MediaSize knows no size for the name
			new AtMediaSizeObject(media[i]);
		}
		MediaSize kakuA4 = MediaSize.getMediaSizeForName(JPrintMediaSizeName.KAKU_A4);
		assertNotNull(kakuA4);
		assertEquals(228f, kakuA4.getX(MediaSize.MM), 0.01f);
		assertEquals(312f, kakuA4.getY(MediaSize.MM), 0.01f);
		assertEquals("Kaku A4", AtMediaSizeObject.getUserReadableMediaSizeName(JPrintMediaSizeName.KAKU_A4));
	}
}
