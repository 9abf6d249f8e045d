/*
 * Models one enemy car of type 0, 1 or 2, each with its own sprite strip. Types 0 and 1 have four
 * frames, 0 to 2 for driving and 3 for the alternate frame; type 2 has five, 0 to 3 and 4. The
 * same type must be passed to load, animate and setFrameForType, and load with any other type
 * leaves the sprite null. reset parks the car hidden at the right edge with full health, and paint
 * draws a health bar over the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

public final class Car {

	private GameCanvas game;
	private Image image;
	private Sprite sprite;
	public int health;
	private int frameCounter;
	
	public Car(GameCanvas game) {
		this.game = game;
	}

	public final void reset() {
		health = 5;
		// y is two thirds of the height less 10: 203 on a 320-pixel screen.
		sprite.setPosition(game.screenWidth, (2 * game.screenHeight / 3) - 10);
		sprite.setVisible(false);
	}

	public final void load(int type) {

		try {

			if (type == 0) 
			{
				// Frame width is a quarter of the screen, 60 px at 240; it is truncated before
				// multiplying, so the strip splits evenly into four.
				int width = (int)( game.screenWidth * 0.25 )*4;
				int height = (int) (game.screenHeight * 0.125);
				image = ImageScaler
						.scale(Image.createImage("/res/items/cars/car"
								+ type + ".png"), width, height);
				sprite = new Sprite(image, image.getWidth() / 4, image.getHeight());
				image = null;
			} 
			else if (type == 1) 
			{
				int width =  (int)( game.screenWidth * 0.25 )*4;
				int height = (int) (game.screenHeight * 0.1625);
				image = ImageScaler
						.scale(Image.createImage("/res/items/cars/car"
								+ type + ".png"), width, height);
				sprite = new Sprite(image, image.getWidth() / 4, image.getHeight());
				image = null;
			} 
			else if (type == 2)
			{
				int width = (int)( game.screenWidth * 0.28125 )*5;
				int height = (int) (game.screenHeight * 0.19166666666666668);
				image = ImageScaler.scale(Image.createImage("/res/items/cars/car" + type + ".png"), width, height);
				
				sprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
				image = null;
			}
		} catch (Exception e) {
			System.out.println("Exception in loading Car........... " + e);
		}
	}

	public final Sprite getSprite() {
		return sprite;
	}
	
	/**
	 * Returns the car to the spawn point without changing visibility or health.
	 */
	public final void updatePosition() {
		sprite.setPosition(game.screenWidth, (2 * game.screenHeight / 3) - 10);
	}

	/**
	 * The frame advances once every three calls, when the counter is 0, 3, 6 and so on; at the
	 * last driving frame it returns to 0 without counting. From frame 0 with count 0: frame 1, two
	 * idle calls, frame 2, then back to 0.
	 */
	public final void animate(int carType) 
	{
		if(carType==0 || carType == 1)
		{
			if (sprite.getFrame() >= 2) // cycle the carSprite frame from 0 to 2
			{
				sprite.setFrame(0);
			}
			else 
			{				
				if(frameCounter % 3==0)
				sprite.nextFrame();
				frameCounter++;
			}
		} 
		else if (carType == 2) 
		{
			if (sprite.getFrame() >= 3) 
			{ // cycle the carSprite frame from 0 to 3
				sprite.setFrame(0);
			} 
			else 
			{
				if(frameCounter % 3==0)
				sprite.nextFrame();
				
				frameCounter++;
			}
		}
	}
	
	public final void setFrameForType(int carType) 
	{
		switch(carType)
		{
		
		case(0): case(1):
			// Frames 3 and 4 lie past the driving loops, so the next animate call returns the
			// sprite to frame 0.
			sprite.setFrame(3);
			break;
		case(2):
			sprite.setFrame(4);
			break;
		
		}
	}

	public final void setVisible(boolean visible) 
	{
		sprite.setVisible(visible);
	}

	public final void paint(Graphics g) 
	{
		g.setColor(255, 0, 0);
		// The bar starts a quarter of the sprite width in and is 25 px wide, 5 px per health
		// point.
		g.fillRect(sprite.getX() + sprite.getWidth() / 4, sprite.getY(), 25, 2);
		g.setColor(0, 225, 0);
		g.fillRect(sprite.getX() + sprite.getWidth() / 4, sprite.getY(), health * 5, 2);
		g.setColor(0, 0, 0);
		g.drawRect(sprite.getX() + sprite.getWidth() / 4, sprite.getY(), 25, 2);
		sprite.paint(g);
	}

	public final void moveLeft() 
	{
		// Moves 1 px left per call.
		sprite.move(-1, 0);
	}

}
