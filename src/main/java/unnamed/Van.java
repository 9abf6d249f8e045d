/*
 * The van target, drawn from a five-frame strip: frames 0–3 loop in animate and frame 4 is set by
 * step. load builds the sprite, then reset restores 20 health and parks the van just off the left
 * edge, 20 pixels above mid-height. paint draws a health bar at a fixed spot near the top right of
 * the screen, wherever the van is, and then the sprite.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Van {
	public int health;
	private GameCanvas game;
	private Sprite sprite;
	private Image image;
	private int frameCounter;

	public Van(GameCanvas parent) {
		this.game = parent;
	}

	public final void reset() {
		this.health = 20;
		int x = -(this.sprite.getWidth());
		int y = this.game.screenHeight/2 - 20;
		this.sprite.setPosition(x, y);
	}
	public final void load () {
		try {
			// Frame width is 34.375% of the screen width, truncated before multiplying by five.
			int width = 5 * (int) (this.game.screenWidth * 
							0.34375);
			int height = 
					(int) (this.game.screenHeight * 0.19583333333333333);
			this.image = 
					ImageScaler.scale(
							Image.createImage("/res/items/van/van.png"),width,height);
			this.sprite = 
					new Sprite(this.image, this.image.getWidth()/5, this.image.getHeight());
			this.image = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Van........... "+e);
		}
	}
	public final Sprite getSprite() {
		return this.sprite;
	}
	public final void animate() {
		if(this.sprite.getFrame() >= 3)
			this.sprite.setFrame(0);
		else
			this.sprite.nextFrame();
	}
	public final void step() {
		// Sets frame 4 on five of every six calls. While the counter is 0–4 it increments and
		// shows frame 4. At 5 it resets to 0 and leaves the frame unchanged.
		if(this.frameCounter < 5) {
			this.frameCounter++;
			this.sprite.setFrame(4);
		} else 
			this.frameCounter = 0;
	}
	public final void paint(Graphics g) {
		g.setColor(255, 0, 0);
		// The bar sits two thirds across the screen and a 24th of its height down. It is 100
		// pixels long at 5 pixels per point, so it is full at 20 health.
		g.fillRect(2 * this.game.screenWidth / 3, 
				this.game.screenHeight / 24, 
				100, 5);
		g.setColor(0, 225, 0);
		g.fillRect(2 * this.game.screenWidth / 3, 
				this.game.screenHeight / 24, 
				this.health * 5, 5);
		g.setColor(0,0,0);
		g.drawRect(2 * this.game.screenWidth / 3, 
				this.game.screenHeight / 24, 
				100, 5);
		this.sprite.paint(g);
	}
	public final void shift(int x, int y) {
		// Both arguments are ignored, and each call moves the van 3 pixels right.
		this.sprite.move(3, 0);
	}

}
