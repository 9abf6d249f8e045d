/*
 * Models one police bike enemy. It scales a six-frame strip, places it in one of three columns and
 * rows left of the screen, loops riding frames 0 to 4 with frame 5 for a hit, and draws a health
 * bar over itself. load must run before any method that touches the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

public final class Bike {

	private GameCanvas game;
	private Sprite sprite;
	private Image image;
	public int health;
	private int frameStart;
	private int currentFrame;
	
	public Bike(GameCanvas game) {
		this.game = game;
	}
	
	public final void reset() {
		health = 5;
		sprite.setPosition(game.screenWidth, game.screenHeight);
		sprite.setVisible(false);
	}
	
	public final void load() {
		try {	
			// Frame width is 0.1875 of the screen, 45 px at 240; it is truncated before
			// multiplying, so the strip splits evenly into six frames.
			int width = (int)( game.screenWidth * 0.1875 )*6;
			int height = (int) (game.screenHeight*0.2);
			image = ImageScaler.scale(Image.createImage("/res/items/cops/copBike.png"), width, height);
			sprite = new Sprite (image, image.getWidth()/6,image.getHeight());
			image = null;		
		} catch (Exception e) {
			System.out.println("Exception in loading Van........... "
					+ e);
		}		
	}
	
	public final Sprite getSprite() {
		return sprite;
	}
	
	public final void setLane(int column, int row) {
		
		// The column picks an x off the left edge (-90, -67 or -45 for a 45-px frame) and the row
		// picks a y; indices outside 0 to 2 throw.
		int[] bikeX = {-2*sprite.getWidth(),-3*sprite.getWidth()/2,-sprite.getWidth()};
		int[] bikeY = {game.screenHeight/3,game.screenHeight/3 + 10, game.screenHeight/2+5};
		
		sprite.setPosition(bikeX[column], bikeY[row]);
		
	}
	
	public final void animate() {
		if (sprite.getFrame()>=4) { // loop the riding frames 0 to 4
		frameStart = 0;
		currentFrame = frameStart;
		sprite.setFrame(currentFrame);
		} else {
		sprite.nextFrame();
		}
	}
	
	public final void setHitFrame() {
		frameStart = 5;
		currentFrame = frameStart;
		sprite.setFrame(currentFrame);
	}
	
	public final void paint(Graphics g) {
		
		g.setColor(255, 0, 0);
		g.fillRect(sprite.getX() + sprite.getWidth() / 3, sprite.getY(), 25, 2);
		g.setColor(0, 225, 0);
		// A health of 5 fills the 25-px bar in green, at 5 px per point.
		g.fillRect(sprite.getX() + sprite.getWidth() / 3, sprite.getY(), health * 5, 2);
		g.setColor(0, 0, 0);
		g.drawRect(sprite.getX() + sprite.getWidth() / 3, sprite.getY(), 25, 2);

		sprite.paint(g);
	}
	
	public final void moveForward(int dx, int dy)
	{
		// Moves 3 px right, regardless of dx and dy.
		sprite.move(3, 0);
	}
	
}
