/*
 * Lets callers obtain a page's picture as a BufferedImage; AtImagePage implements it.
 */
package com.selnorio.common.report.page;

import java.awt.image.BufferedImage;
import java.io.Serializable;

public interface PageImageReader extends Serializable
{
	public BufferedImage getImage();
}
