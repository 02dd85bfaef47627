// 代替 jjmpeg 的 AndroidMediaPlayer（直播流播放器）：交给 android.media.MediaPlayer 播放
package au.notzed.jjmpeg.mediaplayer;

import java.io.IOException;

import android.media.MediaPlayer;

public class AndroidMediaPlayer {

	/** getState 的值：0 停止，1 播放（或准备好就播放），2 暂停 */
	private int state;
	private boolean prepared;
	private String url;
	private final MediaPlayer player = new MediaPlayer();

	public static AndroidMediaPlayer CreatePlayer() {
		return new AndroidMediaPlayer();
	}

	private AndroidMediaPlayer() {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (state == 1) {
					mp.start();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = 0;
				prepared = false;
				return true;
			}
		});
	}

	public int getState() {
		return state;
	}

	/** 同一地址已准备好时接着播，否则重新打开。 */
	public void Play(String url) {
		if (prepared && url.equals(this.url)) {
			player.start();
			state = 1;
			return;
		}
		this.url = url;
		prepared = false;
		player.reset();
		try {
			player.setDataSource(url);
			state = 1;
			player.prepareAsync();
		} catch (IOException e) {
			state = 0;
		}
	}

	public void Pause() {
		if (state == 1) {
			state = 2;
			if (prepared) {
				player.pause();
			}
		}
	}

	public void Stop() {
		player.reset();
		state = 0;
		prepared = false;
		url = null;
	}
}
