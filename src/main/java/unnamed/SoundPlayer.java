/*
 * Plays two gun sound effects from WAV resources through MIDP media Players. The constructor
 * creates the players only when SelroRix.isSoundOn equals "true". playGun and stopGun check the
 * flag again on every call, so later changes to it take effect without rebuilding the object. Gun
 * numbers 1 and 2 pick a player, and any other number does nothing.
 */
package unnamed;

import selroRix.SelroRix;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {

	private Player gun1Player;
	private Player gun2Player;
	public SoundPlayer() {
		if(SelroRix.isSoundOn.equals("true")) {
			try {
				// If gun1's creation throws, gun2 is never created. Either way the exception is
				// printed and the missing players stay null.
				this.gun1Player = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sound/gun1.wav"), "audio/x-wav");
				this.gun2Player = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sound/gun2.wav"), "audio/x-wav");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
	public final void playGun(int i) {
		if(SelroRix.isSoundOn.equals("true"))
			switch (i) {
				case 1:
					startPlayer(1); 
					break;
				case 2:
					startPlayer(2);
					break;
				default:
					break;
			}
	}
	public final void stopGun(int i) {
		if(SelroRix.isSoundOn.equals("true")) {
			switch (i) {
				case 1:
					stopPlayer(1);
					break;
				case 2:
					stopPlayer(2);
					break;
				default:
					break;
			}
		}
	}
	private void startPlayer(int i) {
		try {
			switch (i) {
				case 1:
					// Null checks cover players that were never created, such as when sound was
					// off at construction and later turned on.
					if (this.gun1Player != null)
						this.gun1Player.start();
					break;
				case 2:
					if (this.gun2Player != null)
						this.gun2Player.start();
					break;
				default:
					break;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	private void stopPlayer(int i) {
		try {
			switch (i) {
				case 1:
					if (this.gun1Player != null)
						this.gun1Player.stop();
					break;
				case 2:
					if (this.gun2Player != null)
						this.gun2Player.stop();
					break;
				default:
					break;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
}
