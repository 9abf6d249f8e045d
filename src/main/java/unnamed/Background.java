/*
 * Draws a side-scrolling backdrop from three strata painted back to front: a base strip, an
 * overlay layer, and a run of tileCount full-screen tiles. Each stratum is drawn as two copies.
 * Its scroll method moves both copies and jumps whichever falls off the left edge behind the
 * other, so the picture repeats without a gap. init sets the speeds from the screen width and load
 * builds the sprites; both must come before paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import selroRix.GameCanvas;
import selroRix.ImageScaler;

public final class Background {

	private GameCanvas game;
	
	private int tileCount = 4;
	private Image[] tileImages = new Image[tileCount];
	private Sprite[] tileSprites = new Sprite[tileCount];
	private int tileX, tileXWrap;
	private int scrollX, scrollXWrap, layerX, layerXWrap;
	private int tileSpeed, scrollSpeed, layerSpeed;
	private Sprite baseSprite, baseSpriteCopy, layerSprite, layerSpriteCopy;
	private Image baseImage, baseImageCopy, layerImage, layerImageCopy;
	
	public Background(GameCanvas game) {
		this.game = game;
	}
	
	public final void init() {
		// On a 240-pixel screen the layer moves 4 px per step, the tiles 240/35 = 6 px, and the
		// base a fixed 3 px.
		layerSpeed = game.screenWidth / 60;
		scrollSpeed = 3;
		
		tileX = 0;
		// The second run of tiles starts one full run to the right: 4 × 240 = 960 px on a
		// 240-pixel screen.
		tileXWrap = tileX + tileCount * game.screenWidth;
		tileSpeed = game.screenWidth / 35;
	}
	
	public final void load() {
		try {
			int width = game.screenWidth;
			int height = game.screenHeight;
			// The base is scaled to full width and 0.3375 of the height, 108 px on a 320-pixel
			// screen; the image field is then cleared, so only the sprite holds the picture.
			baseImage = ImageScaler.scale(Image.createImage("/res/items/backgrounds/base.png"), width, (int) (height * 0.3375));
			baseSprite = new Sprite (baseImage);
			baseImage = null;
			
			baseImageCopy = ImageScaler.scale(Image.createImage("/res/items/backgrounds/base.png"), width, (int) (height * 0.3375));
			baseSpriteCopy = new Sprite (baseImageCopy);
			baseImageCopy = null;
			
			layerImage = ImageScaler.scale(Image.createImage("/res/items/backgrounds/BG1layer1.png"), width, (int) (height * 0.20833333333333337));
			layerSprite = new Sprite (layerImage);
			layerImage = null;
			
			layerImageCopy = ImageScaler.scale(Image.createImage("/res/items/backgrounds/BG1layer1.png"), width, (int) (height * 0.20833333333333337));
			layerSpriteCopy = new Sprite (layerImageCopy);
			layerImageCopy = null;
			
			for (int h = 0; h < tileCount; h++) {
				// Tiles come from files named by index, 0.png to 3.png, each scaled to the full
				// screen.
				tileImages[h] = ImageScaler.scale(Image
						.createImage("/res/items/backgrounds/"
								+ h + ".png"), width, height);
				tileSprites[h] = new Sprite (tileImages[h]);
				tileImages[h] = null;
			}
		} catch (Exception e) {
			System.out.println("Exce background*********** " + e);
		}
	}
	
	public final void paint(Graphics g) {
		baseSprite.setPosition(scrollX, 0);
		baseSprite.paint(g);			
		baseSpriteCopy.setPosition(scrollXWrap, 0);
		baseSpriteCopy.paint(g);
		layerSprite.setPosition(layerX, 0);
		layerSprite.paint(g);
		layerSpriteCopy.setPosition(layerXWrap, 0);
		layerSpriteCopy.paint(g);
		try {
			for (int t = 0; t < tileCount; t++) {
				tileSprites[t].setPosition(tileX + t * game.screenWidth, 0);
				tileSprites[t].paint(g);
				tileSprites[t].setPosition(tileXWrap + t * game.screenWidth, 0);
				tileSprites[t].paint(g);
			}
		} catch (Exception e) {
			System.out.println("Exception in draw BG" + e);
		}
	}
	
	public final void scroll() {
		scrollX -= scrollSpeed;
		scrollXWrap -= scrollSpeed;
		// scrollX and scrollXWrap both start at 0. On the first call both become -3, so scrollX
		// jumps to -3 + width; after that the copies sit one screen width apart and trade places
		// whenever one drops below 0.
		if (scrollXWrap < 0) {
			scrollX = scrollXWrap + game.getWidth();
		}
		if (scrollX < 0) {
			scrollXWrap = scrollX + game.getWidth();
		}
	}
	
	public final void scrollLayers() {
		layerX -= layerSpeed;
		layerXWrap -= layerSpeed;
		if (layerXWrap < 0) {
			layerX = layerXWrap + game.getWidth();
		}
		if (layerX < 0) {
			layerXWrap = layerX + game.getWidth();
		}		
	}
	
	public final void scrollTiles() {
		try {
			tileX -= tileSpeed;
			tileXWrap -= tileSpeed;
			if (tileXWrap < 0) {
				// Both runs now share one position, and the next test moves the second run
				// tileCount screen widths to the right of it.
				tileX = tileXWrap;
			}
			if (tileX < 0) {
				tileXWrap = tileX + tileCount * game.getWidth();
			}
		} catch (Exception e) {
			System.out.println("Exception in repeatBG" + e);
		}
	}
}
