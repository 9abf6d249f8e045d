package selroRix;

import java.util.TimerTask;

/**
 * The game's timer task: each run repaints the canvas, and paint() advances the game.
 */
final class GameTask extends TimerTask {
	private final GameCanvas canvas;

	GameTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
	}
}
