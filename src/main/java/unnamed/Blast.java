/*
 * Plays a one-shot explosion over the shared game canvas, and load must run before the other
 * methods because they all use the sprite it builds. The caller shows and places the blast, then
 * calls update once per tick. When the last frame is reached, the blast hides itself, rewinds to
 * frame 0, adds 10 to the canvas score, shows the gun set's ten sprite and sets the hit flag.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Blast {
	public Sprite sprite;
	private GameCanvas game;
	private Image image;
	private int frameDelay;
	public Blast(GameCanvas parent) {
		game = parent;
	}
	public final void reset() {
		frameDelay = 0;
		this.sprite.setPosition(game.screenWidth, game.screenHeight);
		this.setShown(false);
	}
	public final void load () {
		try {
			// Strip width is five frames, each 15.625% of the screen width, truncated before
			// multiplying so the strip splits evenly into five frames.
			int width = 5 * (int) (game.screenWidth * 0.15625);
			int height = (int) (game.screenHeight * 0.20833333333333337);
			image = ImageScaler.scale(Image.createImage(
					"/res/item/blast/blast.png"),width,height);
			sprite = new Sprite(image, image.getWidth()/5, image.getHeight());
			image = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Blast........... "+e);
		}
	}


	public final void setShown(boolean b) {
		this.sprite.setVisible(b);
	}
	public final void setPosition(int locationX, int locationY) {
		this.sprite.setPosition(locationX, locationY);
	}
	public final boolean isShowing() {
		return this.sprite.isVisible();
	}

	public final void update() {
		if(this.sprite.isVisible()) {
			if(this.sprite.getFrame() < 4) {
				// After reset the counter starts at 0, so frames advance on counts 0, 5, 10 and
				// 15. Frame 4 is reached on the 16th update and the blast ends on the 17th. Only
				// reset zeroes frameDelay.
				if(frameDelay % 5 == 0) this.sprite.nextFrame();
				frameDelay++;
			} else if(this.sprite.getFrame() >= 4){
				this.sprite.setVisible(false);
				this.sprite.setFrame(0);
				game.score += 10.0;
				game.gunSet.tenSprite.setVisible(true);
				game.hit = true;
			}
		}
	}
}
