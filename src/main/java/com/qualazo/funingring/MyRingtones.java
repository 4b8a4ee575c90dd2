/*
 * Keeps one shared static MediaPlayer so only one ringtone sounds at a time; Play stops and
 * releases the old player before creating the next.
 */
package com.qualazo.funingring;

import android.content.Context;
import android.media.MediaPlayer;

import com.qualazo.funingring.l91lingsheng.R;

/**
 * 播放铃声：一次只播放一个，铃声资源按列表位置顺序编号
 * */
public class MyRingtones {

	static MediaPlayer player;

	// 停止正在播放的铃声，再播放列表中 position 位置的铃声
	public static void Play(Context context, int position) {
		Stop();
		// Position 2 opens resource id R.raw.ring1 + 2, so the ring resources must have
		// consecutive ids in list order.
		player = MediaPlayer.create(context, R.raw.ring1 + position);
		player.start();
	}

	// 停止并释放播放器，没有播放时什么都不做
	public static void Stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
