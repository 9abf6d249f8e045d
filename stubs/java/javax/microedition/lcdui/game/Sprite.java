/*
 * Stand-in: a replacement of MicroEmulator's javax.microedition.lcdui.game.Sprite, whose
 * pixel-level collidesWith reads past the image for any frame but 0 of a one-row frame strip.
 * Written from the MIDP 2.0 behaviour, with only the members the game calls (transforms
 * TRANS_NONE and TRANS_MIRROR). Compiled into target/classes, it stands ahead of microemu-midp on
 * the classpath and extends MicroEmulator's Layer.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private final Image image;
	private final int columns;
	private final int frameCount;
	private int frame;
	private int transform = TRANS_NONE;
	private int refX;
	private int refY;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		this.columns = image.getWidth() / frameWidth;
		this.frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int index) {
		if (index < 0 || index >= frameCount) {
			throw new IndexOutOfBoundsException("frame " + index);
		}
		frame = index;
	}

	public final int getFrame() {
		return frame;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount;
	}

	public void defineReferencePixel(int x, int y) {
		refX = x;
		refY = y;
	}

	/** The reference pixel's x inside the frame as drawn. */
	private int transformedRefX() {
		return transform == TRANS_MIRROR ? getWidth() - 1 - refX : refX;
	}

	public void setRefPixelPosition(int x, int y) {
		setPosition(x - transformedRefX(), y - refY);
	}

	/**
	 * The reference pixel keeps its place on the screen while the frame turns around it.
	 */
	public void setTransform(int transform) {
		int refScreenX = getX() + transformedRefX();
		this.transform = transform;
		setPosition(refScreenX - transformedRefX(), getY());
	}

	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		if (!isVisible() || !other.isVisible()) {
			return false;
		}
		int left = Math.max(getX(), other.getX());
		int top = Math.max(getY(), other.getY());
		int right = Math.min(getX() + getWidth(), other.getX() + other.getWidth());
		int bottom = Math.min(getY() + getHeight(), other.getY() + other.getHeight());
		if (left >= right || top >= bottom) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = framePixels(left, top, right - left, bottom - top);
		int[] theirs = other.framePixels(left, top, right - left, bottom - top);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The ARGB pixels of the current frame, as drawn, under the screen area (x, y, w, h), which
	 * lies inside the sprite.
	 */
	private int[] framePixels(int x, int y, int w, int h) {
		int frameX = (frame % columns) * getWidth();
		int frameY = (frame / columns) * getHeight();
		int column = x - getX();
		if (transform == TRANS_MIRROR) {
			column = getWidth() - column - w;
		}
		int[] pixels = new int[w * h];
		image.getRGB(pixels, 0, w, frameX + column, frameY + y - getY(), w, h);
		if (transform == TRANS_MIRROR) {
			for (int row = 0; row < h; row++) {
				for (int i = 0, j = w - 1; i < j; i++, j--) {
					int swap = pixels[row * w + i];
					pixels[row * w + i] = pixels[row * w + j];
					pixels[row * w + j] = swap;
				}
			}
		}
		return pixels;
	}

	public final void paint(Graphics g) {
		if (isVisible()) {
			g.drawRegion(image, (frame % columns) * getWidth(), (frame / columns) * getHeight(),
					getWidth(), getHeight(), transform, getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
