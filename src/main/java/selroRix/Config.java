package selroRix;

/**
 * The screen the game is laid out for, and whether the on-screen fire button is drawn.
 */
final class Config {
	static final int width = 240;
	static final int height = 320;
	static final boolean showFireButton = true;
}
