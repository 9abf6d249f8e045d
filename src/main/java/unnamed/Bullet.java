/*
 * Wraps a nine-frame bullet strip scaled to the screen, and load must come before any other call.
 * draw paints the current frame and then advances it, so each draw steps the animation.
 * Sprite.nextFrame wraps from frame 8 back to 0, and showFrame jumps straight to a chosen frame.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bullet {
	private GameCanvas game;
	private Image image;
	private Sprite sprite;

	public Bullet(GameCanvas parent) {
		this.game = parent;
	}

	public final void load () {
		try {
			// Each frame is 5% of the screen width, truncated before the multiply, so the
			// requested width is an exact multiple of nine.
			int width = 9 * (int) (this.game.screenWidth * 0.05);
			int height = (int) (this.game.screenHeight * 0.05125);
			this.image = ImageScaler.scale(Image.createImage("/res/items/bullets/bullet.png"),width,height);
			this.sprite = new Sprite(image, this.image.getWidth()/9, this.image.getHeight());
			this.image = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Bullet........... "+e);
		}
	}

	public final Sprite getSprite() {
		return this.sprite;
	}
	public final void setPosition(int locationX, int locationY) {
		this.sprite.setPosition(locationX, locationY);
	}

	public final void showFrame(int index) {
		this.sprite.setFrame(index);
	}

	public final void draw(Graphics g) {
		this.sprite.paint(g);
		this.sprite.nextFrame();
	}
}
