/*
 * A helicopter enemy drawn from a four-frame strip: frames 0–2 loop as flight and frame 3 is set
 * by explode. load builds the sprite, then reset restores ten health and hides it at the screen's
 * bottom-right corner. moveTo places it absolutely and shift moves it relative to its current
 * spot. paint draws the sprite first and then a health bar over it.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Helicopter {
	public int health;
	private GameCanvas game;
	private Image image;
	private Sprite sprite;
	public Helicopter(GameCanvas parent) {
		game = parent;
	}
	public final void reset() {
		health = 10;
		sprite.setVisible(false);
		sprite.setPosition(game.screenWidth, game.screenHeight);
	}
	public final void load () {
		try {
			// Frame width is 48.75% of the screen width, truncated before multiplying by four so
			// the strip splits into exact frames.
			int width = 
					4 * (int) (game.screenWidth * 0.4875);
			int height = 
					(int) (game.screenHeight * 0.20833333333333337);
			image = ImageScaler.scale(Image.createImage(
					"/res/items/cops/helicopter.png"),width,height);
			sprite = new Sprite(image, image.getWidth()/4, image.getHeight());
			image = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Helicopter........... "+e);
		}
	}
	public final Sprite getSprite() {
		return sprite;
	}
	public final void moveTo(int x, int y) {
		sprite.setPosition(x, y);
	}
	public final void animate() {
		// Cycles 0→1→2→0, and from frame 3 it also drops back to 0.
		if(sprite.getFrame() >= 2)
			sprite.setFrame(0);
		else
			sprite.nextFrame();
	}
	public final void explode() {
		sprite.setFrame(3);
	}
	public final void paint(Graphics g) {
		this.sprite.paint(g);
		g.setColor(255, 0, 0);
		int healthBarWidth = 50;
		int healthBarHeight = 3;
		// The bar starts at the frame's horizontal midpoint, a quarter of its height down, so it
		// overlays the sprite.
		int healthOffsetX = sprite.getWidth()/2;
		int healthOffsetY = sprite.getHeight()/4;
		int healthBarX = sprite.getX() + healthOffsetX;
		int healthBarY = sprite.getY() + healthOffsetY;
		g.fillRect(healthBarX, healthBarY, 
				healthBarWidth, healthBarHeight);
		g.setColor(0, 225, 0);
		g.fillRect(healthBarX, healthBarY, 
				this.health*5, healthBarHeight);
		g.setColor(0,0,0);
		g.drawRect(healthBarX, healthBarY, healthBarWidth, healthBarHeight);
	}
	public final void shift(int x, int y) {
		this.sprite.move(x, y);
	}

}
