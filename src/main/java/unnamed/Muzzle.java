/*
 * Muzzle-flash animation from an eight-frame strip about a third of the screen in each direction.
 * After load, center puts it in the middle of the screen and setShown toggles it. The caller calls
 * update each tick and paint to draw it.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Muzzle {
	private GameCanvas game;
	private Image image;
	private Sprite sprite;
	private int frameTimer;
		
	public Muzzle(GameCanvas parent) {
		this.game = parent;
	}

	public final void load () {
		try {
			// Frame width is 31.25% of the screen width, truncated before multiplying by eight.
			int width = 8 * (int) (this.game.screenWidth * 0.3125);
			int height = (int) (this.game.screenHeight * 0.4166666666666667);
			this.image = ImageScaler.scale(Image.createImage("/res/items/bullets/bullets.png"),width,height);
			this.sprite = new Sprite(image, this.image.getWidth()/8, this.image.getHeight());
			this.image = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Van........... "+e);
		}
	}

	public final Sprite getSprite() {
		return this.sprite;
	}

	public final void center() {
		this.sprite.setPosition(this.game.screenWidth/2 - this.sprite.getWidth()/2, this.game.screenHeight/2 - this.sprite.getHeight()/2);			
	}

	public final void paint(Graphics g) {
		this.sprite.paint(g);
	}

	public final void update() {
		// Advances one frame every ten calls, starting on the first call because frameTimer begins
		// at 0. nextFrame wraps after frame 7, so the flash loops until hidden. No method resets
		// frameTimer.
		if(this.frameTimer%10 == 0) this.sprite.nextFrame();
		this.frameTimer++;
	}

	public final void setShown(boolean b) {
		this.sprite.setVisible(b);
	}
	
}
