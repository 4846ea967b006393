package com.obdavo.tactictoy;

import android.content.SharedPreferences;

/** Holds interactive info for Android */
public class MySettings
{
	public static String TWEBLINK = "http://203.0.113.40/";
	public static String TWSLINK = "ws://203.0.113.40/tacticws";
	public static final String TPRIVACYLINK = "http://www.games.example/tactictoy/privacy";

	public static final boolean TEBUG = false;
	public final static int UPDATE_TIME = 1000;

	public static final int SUMMIN = 4;
    public static final int SUMMAX = 6;
    // Установки клиента //
    // Размер и глубина (если есть поиск) //
	public int dim, dep;
    // Играть серьезно или нет (цвета анимация и звуки) //
	public boolean isCool = true;

	/** Human nickname, filled while authorization */
	public String nick;
    /** Human password, filled while authorization */
	public String password;
	public boolean sounds = true;

    // Настройки игры //
	// Локальная или нет //
	public boolean mygame;
    // Играть как (соперник компьютер, соперник человек, учебные правила ...)
	public gamekind kind;
    // Стратегия игры //
	public gamestyle style;
    // Сколько попыток убегания помочь режиму соперник компьютер
	public int help;
    // Если игра по сети, то вот индекс //
	public int gameindex;

	/** GCM key */
	public String token;

	private static MySettings ourInstance = new MySettings();
	public static MySettings getInstance() {
		return ourInstance;
	}
	private MySettings() {
		SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("UserPref", 0);  // tag
		dim = settings.getInt("dim", 3);  // tag, default
		dep = settings.getInt("dep", 2);
		isCool = settings.getBoolean("cool", true);
		sounds = settings.getBoolean("sounds", true);
		nick = settings.getString("nick", "");
		password = settings.getString("pass", "");

		style = gamestyle.neighbor;
		kind = gamekind.offline;

		help = settings.getInt("help", 1);
		token = settings.getString("token", "");

		TWEBLINK = "http://www.games.example/";
		TWSLINK = "ws://www.games.example/tacticws";
	}
	public void save() {
		SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("UserPref", 0);
		SharedPreferences.Editor editor = settings.edit();
		// Куда, что, под каким именем //
		editor.putInt("dim", dim);
		editor.putInt("dep", dep);
		editor.putBoolean("cool", isCool);
		editor.putBoolean("sounds", sounds);
		editor.putString("nick", nick);
		editor.putString("pass", password);

		editor.putInt("help", help);

		editor.putString("token", token);

		editor.apply();
	}
	public static String compactCurrent() {
		return String.format("%d^%d", getInstance().dim, getInstance().dep);
	}
	public static String getDifficulty() {
		String s;
		switch (getInstance().style) {
			case medium: s = "1"; break;
			case hard: s = "2"; break;
			case reallyhard: s = "3"; break;
			default: s = "0"; break;
		}
		return s;
	}
}
