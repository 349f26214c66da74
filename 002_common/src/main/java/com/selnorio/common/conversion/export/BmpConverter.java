package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Supports bitmap format. Performs write bitmap image to stream, file.
 *
 */
public class BmpConverter extends FormatBase {
	static String format = "BMP";

	/**
	 * Saves bitmap for specified page.
	 *
	 * @param p AbstractPage used to generate bitmap.
	 * @param fileName Set file name where to store bitmap.
	 * @throws AtException
	 */
	public static final void saveToFile(AbstractPage p, String fileName, double resizeFactor, boolean autoMatchOutputSize) throws AtException {
		FileOutputStream fos = null;
		try{ fos = new FileOutputStream(fileName);
		}catch( Throwable e ){
			String msg = StringUtil.getStackTrace(e);
			throw new AtException(msg);
		}
		write(p, fos, resizeFactor, autoMatchOutputSize);
	}

	/**
	 * Convert and save bitmap to stream.
	 *
	 * @param p page to be converting.
	 * @param reportSequencerStream OutputStream that will be used to store bitmap.
	 * @param resizeFactor
	 * @param autoMatchOutputSize
	 * @throws AtException
	 */
	public static void write(AbstractPage p, OutputStream reportSequencerStream, double resizeFactor, boolean autoMatchOutputSize) throws AtException {
		new BmpEncoder(format).write( p, reportSequencerStream, resizeFactor, autoMatchOutputSize );
	}
 
	/**
	 * Reads bitmap from stream.
	 * 
	 * @param fis input stream that contains bitmap.
	 * @return bitmap
	 */
	public static final Image readBitmap(InputStream fis) {
		try {
			int bytesread;
			int ColorCount, BitCount, Size, Compression, Width, Height, PaddedWidth, SizeImage, PPMX,
			PPMY, ClrUsed, i, ClrImportant, Planes;
			byte[] Colors, header;
			byte[] palette, image;
			Image x;

			// Loop variables for image conversion
			int j, k;
			int index, count;

			header = new byte[14];

			fis.read(header, 0, 14);

			palette = new byte[40];
			bytesread = fis.read(palette, 0, 40);

			// Size of this file structure
			Size = ((header[5] & 0xFF) << 24) |
			((header[4] & 0xFF) << 16) |
			((header[3] & 0xFF) << 8)  |
				(header[2] & 0xFF);

			// Size of the bitmap information block
			Size = ((palette[3] & 0xFF) << 24) |
			((palette[2] & 0xFF) << 16) |
			((palette[1] & 0xFF) << 8)  |
				(palette[0] & 0xFF);

			// image width in pixels
			Width = ((palette[7] & 0xFF) << 24) |
			((palette[6] & 0xFF) << 16) |
			((palette[5] & 0xFF) << 8)  |
				(palette[4] & 0xFF);

			// image height in pixels
			Height = ((palette[11] & 0xFF) << 24) |
			((palette[10] & 0xFF) << 16) |
			((palette[9] & 0xFF) << 8)  |
				(palette[8] & 0xFF);

			// planes, must be 1
			Planes = ((palette[13] & 0xFF) << 8) | (palette[12] & 0xFF);

			// bits per pixel
			BitCount = ((palette[15] & 0xFF) << 8) |
				(palette[14] & 0xFF);

			// compression type
			Compression = (palette[19] << 24) |
			(palette[18] << 16) |
			(palette[17] << 8)  |
				palette[16];

			// size of the image in bytes
			SizeImage = ((palette[23] & 0xFF) << 24) |
			((palette[22] & 0xFF) << 16) |
			((palette[21] & 0xFF) << 8)  |
				(palette[20] & 0xFF);

			// Pixels Per Meter X
			// pixels per meter information is discarded
			PPMX = ((palette[27] & 0xFF) << 24) |
			((palette[26] & 0xFF) << 16) |
			((palette[25] & 0xFF) << 8)  |
				(palette[24] & 0xFF);

			// Pixels Per Meter Y
			PPMY = ((palette[31] & 0xFF) << 24) |
			((palette[30] & 0xFF) << 16) |
			((palette[29] & 0xFF) << 8)  |
				(palette[28] & 0xFF);

			// Number of colors used in bitmap;
			// if greater than zero, then this value
			// is the number of colors, else it is 1 << BitCount
			ClrUsed = ((palette[35] & 0xFF) << 24) |
			((palette[34] & 0xFF) << 16) |
			((palette[33] & 0xFF) << 8)  |
				(palette[32] & 0xFF);

			// Number of important colors,
			// appears to be unused
			ClrImportant = ((palette[39] & 0xFF) << 24) |
			((palette[38] & 0xFF) << 16) |
			((palette[37] & 0xFF) << 8)  |
				(palette[36] & 0xFF);

			x = null;

			if (Width <= 0 || Height <= 0) {
				throw new IOException("Invalid bitmap dimensions: " + Width + "x" + Height);
			}

			if (BitCount == 24) {
				// images are encoded in BGR format rather than RGB
				// this defines the padding bytes at the end of each
				// scan line
				PaddedWidth = toPadding(SizeImage == 0 ? (4 - ((long) Width * 3) % 4) % 4 : ((long) SizeImage / Height) - ((long) Width * 3));

				image = readBytes(fis, ((long) Width * 3 + PaddedWidth) * Height);

				int[] rgb = new int[Width * Height];

				index = 0;
				for(j = 0; j < Height; j++) {
					for(k = 0; k < Width; k++) {
						rgb[((Width * (Height - j - 1)) + k)] =
							0xff000000 |
							((image[index+2]&0xff) << 16) |
							((image[index + 1] & 0xff) << 8) |
							(image[index] & 0xff);
						index += 3;
					}
					index += PaddedWidth;
				}
				MemoryImageSource source = new MemoryImageSource(Width, Height, rgb, 0, Width);
				x = Toolkit.getDefaultToolkit().createImage( source );
			} else if (BitCount == 8) {
				PaddedWidth = 0;
				if (ClrUsed > 0) {
					ColorCount = ClrUsed;
				} else {
					ColorCount = 1 << BitCount;
				}
				if (ColorCount > (1 << BitCount)) {
					throw new IOException("Invalid bitmap color count: " + ColorCount);
				}

				if (SizeImage == 0) {
					// compute image size in bytes only when SizeImage == 0
					long computedSize = ((((long) Width * BitCount + 31) & ~31L) >> 3) * Height;
					if (computedSize > Integer.MAX_VALUE) {
						throw new IOException("Invalid bitmap data size: " + computedSize);
					}
					SizeImage = (int) computedSize;
				}

				int colors[]= new int[ColorCount];
				Colors= readBytes(fis, ColorCount * 4L);
				bytesread = Colors.length;

				// Each palette entry is an RGBQuad.
				count = 0;
				for (i = 0; i < ColorCount; i++) {
					// Use rgb values as built-in 32 bit int color values.
   					colors[i]= 0xff000000 | ((Colors[count + 2]&0xff) << 16) | ((Colors[count + 1]&0xff) << 8) | (Colors[count]&0xff);
					count+= 4;
				}

				// SizeImage is defined in many BMP as zero when uncompressed.
				// padding bytes per line; width is padded to multiple of four
				PaddedWidth = toPadding(((long) SizeImage / Height) - Width);

				image = readBytes(fis, ((long) Width + PaddedWidth) * Height);
				bytesread = image.length;
				int[] data = new int[Width * Height];

				index = 0;
				for(j = 0; j < Height; j++) {
					for(k = 0; k < Width; k++) {
						data[(Width * (Height - j - 1)) + k] =
							colors[image[index] & 0xff];
						index++;
					}
					index += PaddedWidth;
				}
				MemoryImageSource source = new MemoryImageSource(Width, Height, data, 0, Width);
				x= Toolkit.getDefaultToolkit().createImage(source); 
			}
			fis.close();
			return x;

		} catch (Exception e) {
			AtDebug.debug(AtDebug.LEVEL_ERROR, "Caught exception in loadbitmap!");
			AtDebug.debug(AtDebug.LEVEL_ERROR, e);
			return null;
		}
	}

	private static int toPadding(long padding) throws IOException {
		if (padding < 0 || padding > Integer.MAX_VALUE) {
			throw new IOException("Invalid bitmap row padding: " + padding);
		}
		return (int) padding;
	}

	private static byte[] readBytes(InputStream in, long length) throws IOException {
		if (length < 0 || length > Integer.MAX_VALUE) {
			throw new IOException("Invalid bitmap data size: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		long remaining = length;
		while (remaining > 0) {
			int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new EOFException("Unexpected end of bitmap data");
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
