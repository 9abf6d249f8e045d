/*
 * Builds and places the player's aiming overlay: a two-frame gun, a single-frame van, a large and
 * a small two-frame pointer cut from the same image, and a ten sprite that Blast reveals. load
 * scales each image to a screen-relative size and must precede layout, which centres the large
 * pointer and anchors the others to it. movePointers shifts the large pointer and the ten sprite
 * together, while the small pointer and the gun move only through their own calls.
 */
package unnamed;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GunSet {
	private GameCanvas game;

	private Image gunImage;
	private Image vanImage;
	private Image pointerImage;
	private Image smallPointerImage;
	private Image tenImage;
	
	public Sprite vanSprite;
	public Sprite gunSprite;
	public Sprite pointerSprite;
	public Sprite smallPointerSprite;
	public Sprite tenSprite;
	
	public GunSet(GameCanvas parent) {
		game = parent;
	}

	public final void load() {
		try {
			// Widths of the multi-frame images are the frame width truncated first and then
			// doubled, so halving the scaled width gives exact frames.
			gunImage = ImageScaler.scale(
					Image.createImage("/res/items/gun/gun.png"), 
					2 * (int) (game.screenWidth 
							*0.2875), 
					(int) (game.screenHeight 
							*0.3125));
			vanImage = ImageScaler.scale(
					Image.createImage("/res/items/gun/van.png"), 
					(int) (game.screenWidth 
							*0.875), 
					(int) (game.screenHeight 
							*0.11666666666666665));
			pointerImage = ImageScaler.scale(
					Image.createImage("/res/items/gun/pointer.png"), 
					2 * (int) (game.screenWidth 
							*0.15625), 
					(int) (game.screenHeight 
							*0.20833333333333337));
			// Same pointer image at half the large pointer's frame width and height.
			smallPointerImage = 
					ImageScaler.scale(
							Image.createImage("/res/items/gun/pointer.png"),
							2 * (int) (game.screenWidth 
									*0.078125), 
									(int) (game.screenHeight 
											*0.10416666666666669));
			tenImage = 
					ImageScaler.scale(
							Image.createImage("/res/items/gun/ten.png"),
							(int) (game.screenWidth 
									*0.096875), 
									(int) (game.screenHeight 
											*0.125));
			gunSprite = new Sprite(gunImage, 
					gunImage.getWidth()/2, 
					gunImage.getHeight());
			vanSprite = new Sprite(vanImage, vanImage.getWidth(), vanImage.getHeight());
			pointerSprite = new Sprite(pointerImage, 
					pointerImage.getWidth()/2, 
					pointerImage.getHeight());
			smallPointerSprite =  new Sprite(smallPointerImage, 
					smallPointerImage.getWidth()/2, 
					smallPointerImage.getHeight());
			// With no frame size given, the whole image becomes a single frame.
			tenSprite = new Sprite(tenImage);
			
			// A new Sprite sits at (0,0), so these reference pixels land on the frame centres.
			// layout relies on that to centre both sprites on the large pointer.
			smallPointerSprite.
					defineReferencePixel(
							smallPointerSprite.getX() 
							+ smallPointerSprite.getWidth()/2, 
							smallPointerSprite.getY() 
							+ smallPointerSprite.getHeight()/2);
			tenSprite.defineReferencePixel(
					tenSprite.getX() 
					+ tenSprite.getWidth()/2, 
					tenSprite.getY() 
					+ tenSprite.getHeight()/2);
			
			gunImage = vanImage =  pointerImage = 
					smallPointerImage = tenImage = null;
		} catch(Exception e) {
			System.out.println("Exception in loading Gun........... "+e);
		}
	}

	public final void layout() {
		// The van sits flush with the right edge, with its bottom 30 pixels above the screen
		// bottom.
		vanSprite.setPosition
		(game.screenWidth-vanSprite.getWidth(), 
				(game.screenHeight-30)
				-vanSprite.getHeight());
		pointerSprite.setPosition
		(game.screenWidth/2-pointerSprite.getWidth()/2, 
				game.screenHeight/2-pointerSprite.getHeight()/2);

		smallPointerSprite.setRefPixelPosition
		(pointerSprite.getX()+pointerSprite.getWidth()/2, 
				pointerSprite.getY()+pointerSprite.getHeight()/2);
		tenSprite.setRefPixelPosition
		(pointerSprite.getX()+pointerSprite.getWidth()/2, 
				pointerSprite.getY()+pointerSprite.getHeight()/2);
		
		// The gun's top-left corner sits two thirds of the way across and down the pointer. For
		// example, a 50x50 pointer at (100,80) puts the gun at (133,113).
		gunSprite.setPosition
		(pointerSprite.getX()+2*pointerSprite.getWidth()/3, 
				pointerSprite.getY()+2*pointerSprite.getHeight()/3);
	}

	public final void movePointers(int x, int y) {
		// smallPointerSprite is not moved here, so it stays where layout put it.
		pointerSprite.move(x, y);
		tenSprite.move(x, y);
	}

	public final void moveGun(int x, int y) {
		gunSprite.move(x, y);
	}

}
