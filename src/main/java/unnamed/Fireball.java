package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The Class Fireball.
 */
public final class Fireball {
	
	/** The image. */
	private Image image;

	/** The sprite. */
	private Sprite sprite;
	
	/** The game. */
	private GameCanvas game;

	/**
	 * Instantiates a new fireball.
	 *
	 * @param game the game
	 */
	public Fireball(final GameCanvas game) {
		this.game = game;
	}

	/**
	 * Load sprite.
	 */
	public void loadSprite() {
		// If loading fails, sprite stays null and every other method here then throws
		// NullPointerException.
		try {
			// Size is a fixed share of the screen, halved; a 320 pixel wide screen gives 320 *
			// 0.090625 / 2 = 14.5, cast down to 14.
			final int newWidth = (int) (game.screenWidth * 0.090625 / 2.0),
					newHeight = (int) (game.screenHeight * 0.08333333333333331 / 2.0);
			image = Image.createImage("/res/items/bullets/fireboll.png");
			image = ImageScaler.scale(image, newWidth, newHeight);
			sprite = new Sprite(image);
			// The sprite keeps its own reference, so this field is not needed after construction.
			image = null;

		} catch (final Exception e) {
			System.out.println("Exception in loading fireboll " + e);
		}
	}

	/**
	 * Gets the sprite.
	 *
	 * @return the sprite
	 */
	public final Sprite getSprite() {
		return sprite;
	}

	/**
	 * Sets the visible.
	 *
	 * @param enabled the new visible
	 */
	public final void setVisible(boolean enabled) {
		sprite.setVisible(enabled);
	}

	/**
	 * Sets the position.
	 *
	 * @param x the x
	 * @param y the y
	 */
	public void setPosition(int x, int y) {
		sprite.setPosition(x, y);
	}

	/**
	 * Move.
	 *
	 * @param dx the dx
	 * @param dy the dy
	 */
	public void move(int dx, int dy) {
		sprite.move(dx, dy);
	}

	/**
	 * Paint.
	 *
	 * @param g the graphics object
	 */
	public void paint(final Graphics g) {
		sprite.paint(g);
	}

}
