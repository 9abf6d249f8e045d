package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The Class Van.
 */
public final class Van2 {
	
	/** The image. */
	private Image image;

	/** The sprite. */
	private Sprite sprite;
	
	/** The game. */
	private GameCanvas game;

	/** The health. */
	public int health;

	/**
	 * Instantiates a new van.
	 *
	 * @param game the game
	 */
	public Van2(final GameCanvas game) {
		this.game = game;
	}

	/**
	 * Resets health and hides the van off screen.
	 */
	public final void reset() {
		health = 5;
		sprite.setPosition(game.screenWidth, game.screenHeight);
		sprite.setVisible(false);

	}

	/**
	 * Load sprite.
	 */
	public final void loadSprite() {
		// Health is set before the try, so it is 5 even when the image fails to load.
		health = 5;
		try {
			// Integer division: a 320 pixel screen gives 320 * 320 / 1280 =
			// 80 per frame, 400 for the five-frame strip.
			final int newWidth = 5 * (game.screenWidth * 320 / 1280),
					newHeight = (int) (game.screenHeight * 180.0 / 960);
			image = Image.createImage("/res/items/cops/cop1.png");
			image = ImageScaler.scale(image, newWidth, newHeight);
			// Five frames side by side: 0 to 3 for movement, 4 for the hit pose.
			final int singleWidth = image.getWidth() / 5;
			sprite = new Sprite(image, singleWidth, image.getHeight());
			image = null;

		} catch (final Exception e) {
			System.out.println("Exception in loading Van........... " + e);
		}
	}

	/**
	 * Gets the sprite.
	 *
	 * @return the sprite
	 */
	public Sprite getSprite() {
		return sprite;
	}

	/**
	 * Place at.
	 *
	 * @param column the column
	 * @param row the row
	 */
	public final void placeAt(final int column, final int row) {
		// Column and row must each be 0 to 2; every column starts left of the screen.
		final int a[] = { -sprite.getWidth() * 2, -sprite.getWidth() * 3 / 2,
				-sprite.getWidth() }, b[] = { game.screenHeight / 3,
				game.screenHeight / 3 + 10, game.screenHeight / 2 + 5 };
		sprite.setPosition(a[column], b[row]);

	}

	/**
	 * Animate.
	 */
	public final void animate() {
		// Cycles frames 0 to 3 only; after showHit the frame is 4, so the next call returns to 0.
		if (sprite.getFrame() >= 3) {
			sprite.setFrame(0);
			return;
		}
		sprite.nextFrame();
	}

	/**
	 * Show hit.
	 */
	public final void showHit() {
		sprite.setFrame(4);
	}

	/**
	 * Paint.
	 *
	 * @param g the graphics object
	 */
	public final void paint(final Graphics g) {
		g.setColor(255, 0, 0);
		// The bar is 25 pixels wide, 5 per health point, so it is full at health 5.
		g.fillRect(sprite.getX() + sprite.getWidth() / 4, sprite.getY(), 25, 2);
		g.setColor(0, 225, 0);
		g.fillRect(sprite.getX() + sprite.getWidth() / 4, sprite.getY(),
				health * 5, 2);
		g.setColor(0, 0, 0);
		g.drawRect(sprite.getX() + sprite.getWidth() / 4, sprite.getY(), 25, 2);
		sprite.paint(g);
	}

	/**
	 * Advance.
	 *
	 * @param dx the delta x
	 * @param dy the delta y
	 */
	public final void advance(final int dx, final int dy) {
		sprite.move(3, 0);

	}
}
