/*
 * Plays short sound effects through one MediaPlayer per sound, all created once in a singleton
 * when the class loads. Each play method starts its player only while the settings' sounds flag is
 * on. The flag is read at call time, so toggling it takes effect without rebuilding the players.
 */
package com.obdavo.tactictoy;

import android.media.MediaPlayer;

public class MyMusic
{
	/**
	 * Built eagerly, so the first use of the class needs MyApplication's context and the settings
	 * singleton to be available.
	 */
	private static MyMusic ourInstance = new MyMusic();

	private final MySettings st;
	private final MediaPlayer mpSend;
	private final MediaPlayer mpBig;
	private final MediaPlayer mpTurn;
	private final MediaPlayer mpMyturn;
	private final MediaPlayer mpGottxt;
	private final MediaPlayer mpWin;
	private final MediaPlayer mpFail;

	public static MyMusic getInstance() {
		return ourInstance;
	}

	private MyMusic() {
		st = MySettings.getInstance();
		mpSend = MediaPlayer.create(MyApplication.getAppContext(), R.raw.send);
		mpBig = MediaPlayer.create(MyApplication.getAppContext(), R.raw.big);
		mpTurn = MediaPlayer.create(MyApplication.getAppContext(), R.raw.turn);
		mpMyturn = MediaPlayer.create(MyApplication.getAppContext(), R.raw.myturn);
		mpGottxt = MediaPlayer.create(MyApplication.getAppContext(), R.raw.gottxt);
		mpWin = MediaPlayer.create(MyApplication.getAppContext(), R.raw.win);
		mpFail = MediaPlayer.create(MyApplication.getAppContext(), R.raw.fail);
	}

	public void playSend() {
		if (st.sounds) mpSend.start();
	}

	public void playBig() {
		if (st.sounds) mpBig.start();
	}

	public void playMyturn() {
		if (st.sounds) mpMyturn.start();
	}

	public void playTurn() {
		if (st.sounds) mpTurn.start();
	}

	public void playGottxt() {
		if (st.sounds) mpGottxt.start();
	}

	public void playWin() {
		if (st.sounds) mpWin.start();
	}

	public void playFail() {
		if (st.sounds) mpFail.start();
	}
}
