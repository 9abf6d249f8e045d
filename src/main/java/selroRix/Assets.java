package selroRix;

import javax.microedition.lcdui.Image;

/**
 * The top and bottom bars and the links they open. They stay null until an ad arrives.
 */
public final class Assets {
	public static Image topBarImage;
	public static Image bottomBarImage;
	public static String topLinkUrl;
	public static String bottomLinkUrl;
}
