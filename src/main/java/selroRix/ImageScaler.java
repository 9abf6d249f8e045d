package selroRix;

import javax.microedition.lcdui.Image;

public final class ImageScaler {
	/**
	 * The back button, drawn at the bottom-right corner. The MIDlet loads it before the canvas
	 * shows.
	 */
	public static Image backImage;

	/**
	 * Resizes src to w × h by nearest neighbour, keeping alpha.
	 */
	public static Image scale(Image src, int w, int h) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int[] in = new int[srcWidth * srcHeight];
		src.getRGB(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			int row = (y * srcHeight / h) * srcWidth;
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[row + x * srcWidth / w];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}
}
