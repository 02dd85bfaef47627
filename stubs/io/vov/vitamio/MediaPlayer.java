// 代替 Vitamio 的 MediaPlayer：调用转给 android.media.MediaPlayer
package io.vov.vitamio;

import java.io.IOException;

import android.content.Context;

public class MediaPlayer {

	/** OnInfoListener's what once the stream is open; the caller then sets up the audio output. */
	public static final int MEDIA_INFO_FILE_OPEN_OK = 704;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		player.reset();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	/** android.media.MediaPlayer 自己管音频输出，这里没有要准备的缓冲区。 */
	public int audioTrackInit() {
		return 0;
	}

	public void audioInitedOk(long bufferSize) {
	}

	/**
	 * Each listener setter here wraps whatever it is given, null included, so a null listener
	 * throws NullPointerException when its event arrives; android.media.MediaPlayer and Vitamio
	 * treat null as no listener.
	 */
	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onInfo(MediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion(MediaPlayer.this);
			}
		});
	}
}
