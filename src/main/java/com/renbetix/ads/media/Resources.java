package com.renbetix.ads.media;

import com.util.toolkit.AppUtils;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads a SWF file's header.
 */
public class Resources {
	/** The stage size {width, height} in pixels, from a plain (FWS) or zlib (CWS) SWF. */
	public static int[] readSize(String path) throws IOException {
		byte[] data = AppUtils.readFileBytes(path);
		// Nine bytes cover the signature, version and length, plus the first byte of the stage
		// rectangle.
		if (data == null || data.length < 9 || data[1] != 'W' || data[2] != 'S')
			throw new IOException("not a SWF file: " + path);
		// 17 bytes hold the largest RECT: 5 + 4 * 31 = 129 bits, rounded up to 17 bytes.
		byte[] rect = new byte[17];
		if (data[0] == 'F') {
			System.arraycopy(data, 8, rect, 0, Math.min(rect.length, data.length - 8));
		} else if (data[0] == 'C') {
			Inflater inflater = new Inflater();
			// Only the bytes after the 8-byte header are compressed.
			inflater.setInput(data, 8, data.length - 8);
			try {
				inflater.inflate(rect);
			} catch (DataFormatException e) {
				throw new IOException("bad CWS data: " + path);
			} finally {
				inflater.end();
			}
		} else {
			throw new IOException("not a SWF file: " + path);
		}
		// RECT: 5 bits of field size, then xmin, xmax, ymin, ymax in twips
		int bits = (rect[0] & 0xff) >> 3;
		int[] field = new int[4];
		for (int f = 0, pos = 5; f < 4; f++) {
			for (int b = 0; b < bits; b++, pos++)
				field[f] = (field[f] << 1) | ((rect[pos >> 3] >> (7 - (pos & 7))) & 1);
			if (bits > 0 && (field[f] & (1 << (bits - 1))) != 0) field[f] -= 1 << bits;
		}
		// Twips are twentieths of a pixel, so a width of 0 to 9600 twips gives 480.
		return new int[] { (field[1] - field[0]) / 20, (field[3] - field[2]) / 20 };
	}
}
