/*
 * Stand-in: a replacement of MicroEmulator's javax.microedition.media.SampledAudioPlayer, which
 * closes its clip when the clip stops, so that each player plays once only. Written from the
 * JSR-135 player behaviour, with the members Manager.createPlayer calls: a player that has reached
 * its end plays again from the start, and stop() leaves it able to start again. Compiled into
 * target/classes, it stands ahead of microemu-midp on the classpath.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

class SampledAudioPlayer implements Player {
	private Clip clip;
	private String type;

	public boolean open(InputStream stream, String type) {
		this.type = type;
		try {
			clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(stream)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			clip = null;
			return false;
		}
	}

	public void start() {
		if (clip == null || clip.isRunning()) {
			return;
		}
		if (clip.getFramePosition() >= clip.getFrameLength()) {
			clip.setFramePosition(0);
		}
		clip.start();
	}

	public void stop() {
		if (clip != null) {
			clip.stop();
		}
	}

	public void close() {
		if (clip != null) {
			clip.close();
			clip = null;
		}
	}

	public long setMediaTime(long now) {
		if (clip == null) {
			return TIME_UNKNOWN;
		}
		clip.setMicrosecondPosition(now);
		return clip.getMicrosecondPosition();
	}

	public long getMediaTime() {
		return clip == null ? TIME_UNKNOWN : clip.getMicrosecondPosition();
	}

	public int getState() {
		if (clip == null) {
			return CLOSED;
		}
		return clip.isRunning() ? STARTED : PREFETCHED;
	}

	public long getDuration() {
		return clip == null ? TIME_UNKNOWN : clip.getMicrosecondLength();
	}

	public String getContentType() {
		return type;
	}

	public void realize() {
	}

	public void prefetch() {
	}

	public void deallocate() {
	}

	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener playerListener) {
	}

	public void removePlayerListener(PlayerListener playerListener) {
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public Control getControl(String controlType) {
		return null;
	}
}
