/*
 * A cop enemy drawn from a five-frame strip: frames 0–3 form a running loop and frame 4 is set by
 * fall. load builds the sprite, then reset restores five health and parks the sprite hidden at the
 * screen's bottom-right corner. The caller places it with placeInLane, moves it with shift, cycles
 * frames with animate and draws it with paint, which puts a health bar along its top edge.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Cop {
	public int health;
	private GameCanvas game;
	private Image image;
	private Sprite sprite;
	public Cop(GameCanvas parent) {
		game = parent;
	}
	public final void reset() {
		health = 5;
		sprite.setPosition(game.screenWidth, game.screenHeight);
		sprite.setVisible(false);
	}
	public final void load () {
		try {
			// Frame width is 28.125% of the screen width, truncated before multiplying by five so
			// the strip divides into exact frames.
			int width = 5 * (int) (game.screenWidth * 0.28125);
			int height = (int) (game.screenHeight * 0.15416666666666667);
			image = ImageScaler.scale(Image.createImage("/res/items/cops/cop.png"),width,height);
			sprite = new Sprite(image, image.getWidth()/5, image.getHeight());
			image = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Van........... "+e);
		}
	}
	public final Sprite getSprite() {
		return sprite;
	}
	public final void placeInLane(int column, int row) {
		// column picks x and row picks y, each 0–2. Any other value throws
		// ArrayIndexOutOfBoundsException. Every x lies left of the screen, by 2, 1.5 or 1 sprite
		// widths.
		int[] x = {-2*sprite.getWidth(),
				-3*
						sprite.getWidth()/2,
				-sprite.getWidth()};
		// Rows 0 and 1 are only 10 pixels apart, and row 2 is 5 pixels below mid-screen.
		int[] y = {game.screenHeight/3,
				game.screenHeight/3 + 10, 
				game.screenHeight/2 + 5};
		this.sprite.setPosition(x[column], y[row]);
	}
	public final void animate() {
		// Loops 0→1→2→3→0. After fall has set frame 4, the next animate returns to frame 0.
		if(sprite.getFrame() >= 3)
			sprite.setFrame(0);
		else
			sprite.nextFrame();
	}
	public final void fall() {
		sprite.setFrame(4);
	}
	public final void paint(Graphics g) {
		g.setColor(255, 0, 0);
		// The bar starts a quarter of the frame width in from the sprite's left edge. It is drawn
		// before the sprite, so the sprite paints over any overlap.
		int healthOffsetX = this.sprite.getWidth()/4;
		int healthBarWidth = 25;
		int healthBarX = this.sprite.getX() + healthOffsetX;
		int healthBarY = this.sprite.getY();
		int healthBarHeight = 2;
		g.fillRect(healthBarX, healthBarY, healthBarWidth, healthBarHeight);
		g.setColor(0, 225, 0);
		// Five pixels per health point, so full health of 5 fills the 25-pixel bar and 3 health
		// fills 15 pixels.
		g.fillRect(healthBarX, healthBarY, 
				this.health* 5, healthBarHeight);
		g.setColor(0,0,0);
		g.drawRect(healthBarX, healthBarY, healthBarWidth, healthBarHeight);
		this.sprite.paint(g);
	}
	public final void shift(int x, int y) {
		sprite.move(x, y);
	}

}
