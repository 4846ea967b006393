/*
 * Runs the game screen. It builds a game model chosen by the shared settings' kind, embeds a
 * libGDX view that renders that model, and sends taps, the on-screen arrow and press buttons, and
 * the back key to the model. The model also owns the chat list shown in a side panel. That panel
 * slides over the game only when chat is enabled. Typed messages go out through the server
 * accessor, and chatUpdate and retext are public hooks that refresh the list and the turn label.
 * onStart and onStop forward to the model's restart and stop, so the model follows the activity's
 * visible lifetime.
 */
package com.obdavo.tactictoy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavo.tactictoy.models.Model;
import com.obdavo.tactictoy.models.ModelNet;
import com.obdavo.tactictoy.models.ModelPrimary;
import com.obdavo.tactictoy.models.ModelRules;
import com.obdavo.tactictoy.web.Message;
import com.obdavo.tactictoy.web.SAccessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class AndroidLauncher extends AndroidApplication
{
	private static final String TAG = "AndroidLauncher";

	/**
	 * Static handle to the launcher, assigned in onCreate and never cleared here, so it still
	 * points at the last created instance after that one finishes.
	 */
	public static AndroidLauncher common = null;
	private AdView mAdView;
	private MySettings st;

	ArrayAdapterGame adapterGame;
	EditText editChat;
	ListView lChat;

	/**
	 * True only for network play; it decides whether chatOpen shows the chat buttons and panel at
	 * all.
	 */
	boolean usechat = false;
	LinearLayout lay_chat;
	LinearLayout lay_game;

	Model model = null;

	Random rand = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		common = this;
		st = MySettings.getInstance();
		// Must follow setContentView, because resetStyle looks up views from the inflated layout.
		resetStyle();

		// Rules and offline kinds get their own models with chat off; any other kind falls through
		// to the network model with chat on.
		switch (st.kind) {
			case rules: {
				model = new ModelRules(this);
				usechat = false;
			} break;
			case offline: {
				model = new ModelPrimary(this, st.dim, st.dep);
				usechat = false;
			} break;
			default: {         // Network
				model = new ModelNet(this);
				usechat = true;
			} break;
		}
		// the model's constructor labelled the first turn before model was set
		retext();

		// Copied into a static before TacticToy is constructed on the next lines.
		TacticToy.cool = st.isCool;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		final View gameView = initializeForView(new TacticToy(model), config);
		LinearLayout lay = (LinearLayout)findViewById(R.id.layouter);
		lay.addView(gameView);

		gameView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Dividing by the shorter side puts both coordinates in units of that side;
					// e.g. on a 1080x1920 view a tap at (540, 960) gives (0.5, 0.889).
					float scale = Math.min(gameView.getWidth(), gameView.getHeight());
					model.pressByWindow(event.getX() / scale,
							event.getY() / scale);
				}
				// true если нет нужды продолжать обработку события
				return false;
			}
		});

		// Needs model assigned, since it asks model.isSmall().
		resetSmall();

		// GOOGLE BANNER
		ViewStub stub = (ViewStub) findViewById(R.id.stubgame);
		// Inflating replaces the stub in the layout, so the ad view has to be looked up inside the
		// returned view.
		View inflated = stub.inflate();
		mAdView = (AdView)inflated.findViewById(R.id.adViewStub);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		editChat = (EditText)findViewById(R.id.edit_chat);
		lChat = (ListView)findViewById(R.id.list_chat);
		lay_game = (LinearLayout) findViewById(R.id.lay_game);
		lay_chat = (LinearLayout) findViewById(R.id.lay_chat);

		// The adapter wraps the model's own chat list, so messages added to that list show up once
		// chatUpdate calls notifyDataSetChanged.
		adapterGame = new ArrayAdapterGame(this, model.getChat());
		lChat.setAdapter(adapterGame);

		lay_chat.setVisibility(View.GONE);
		// Positions the panels and sets which chat button shows; without chat it just hides both
		// chat buttons.
		chatOpen(false);

		editChat.setOnEditorActionListener(new EditText.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND)
				{
					// The text is read before the field is cleared. Nothing is added to the local
					// list here; the message only goes to the accessor.
					String msg = editChat.getText().toString();
					editChat.setText("");

					MyMusic.getInstance().playSend();
					// The third argument is a random number from 314 to 10312, because
					// nextInt(9999) returns 0 to 9998.
					SAccessor.getAccessor().writechat(SAccessor.defHandler, msg, rand.nextInt(9999) + 314, st.gameindex);

					handled = true;
				}

				return handled;
			}
		});
	}

	/**
	 * Opening slides the game panel right by its own width and moves the chat panel to zero;
	 * closing reverses both. The exit and open buttons swap visibility so only one shows at a
	 * time.
	 */
	public void chatOpen(boolean open) {
		if (usechat) {
			if (open) {
				lay_chat.setVisibility(View.VISIBLE);
				lay_game.animate().translationX(lay_game.getWidth());
				lay_chat.animate().translationX(0);
				findViewById(R.id.btn_chatexit).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_chatopen).setVisibility(View.GONE);
			} else {
				lay_game.animate().translationX(0);
				lay_chat.animate().translationX(lay_game.getWidth());
				findViewById(R.id.btn_chatexit).setVisibility(View.GONE);
				findViewById(R.id.btn_chatopen).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.btn_chatopen).setVisibility(View.GONE);
			findViewById(R.id.btn_chatexit).setVisibility(View.GONE);
		}
	}

	/** Убрать если большой режим */
	public void resetSmall() {
		// The arrow and press buttons stay visible only while the model reports small mode.
		int val = (!model.isSmall()) ? View.GONE : View.VISIBLE;

		findViewById(R.id.btn_press).setVisibility(val);
		findViewById(R.id.btn_up).setVisibility(val);
		findViewById(R.id.btn_down).setVisibility(val);
		findViewById(R.id.btn_left).setVisibility(val);
		findViewById(R.id.btn_right).setVisibility(val);
	}

	public void retext() {
		// Does nothing while model is still null.
		if (model != null) {
			TextView texts = (TextView) findViewById(R.id.texts);
			texts.setText(model.label());
		}
	}

	public String loadString(int id) {
		return getResources().getString(id);
	}

	public int loadColor(int id) {
		return getResources().getColor(id);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Lets the model resume its work each time the activity becomes visible.
		if (model != null) model.restart();
	}

	@Override
	public void onStop()
	{
		// The model is stopped before the superclass call.
		if (model != null) model.stop();
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		final AndroidLauncher launcher = this;
		boolean important = false;

		// A model that reports an important state makes leaving need a confirmation.
		if (model != null) important = model.isImportant();

		if (important) {
			// Yes returns to ActivityMain and finishes this screen; No has no listener, so it only
			// closes the dialog.
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getResources().getString(R.string.app_name))
					.setMessage(getResources().getString(R.string.sure))
					.setPositiveButton(getResources().getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(launcher, ActivityMain.class);
									startActivity(intent);
									finish();
								}
							})
					.setNegativeButton(getResources().getString(R.string.no), null).show();
		} else {
			Intent intent;
			// Only the online kind returns to ActivityChoose; every other kind returns to
			// ActivityMain.
			if (st.kind == gamekind.online) {
				intent = new Intent(this, ActivityChoose.class);
			} else {
				intent = new Intent(this, ActivityMain.class);
			}
			startActivity(intent);
			finish();
		}
	}

	public void clickChatExit(View view) {
		chatOpen(false);
	}

	public void clickChatOpen(View view) {
		chatOpen(true);
	}

	public void clickUp(View view) {
		model.clickUp();
	}

	public void clickDown(View view) {
		model.clickDown();
	}

	public void clickLeft(View view) {
		model.clickLeft();
	}

	public void clickRight(View view) {
		model.clickRight();
	}

	public void clickPress(View view) {
		model.clickPress();
	}

	public void clickExit(View view) {
		// Shares the back key's confirm-and-leave logic.
		onBackPressed();
	}

	public void clickTeams(View view) {
		if (model != null) {
			String descr = model.teamsDescription();
			// Shows the dialog only when the description is longer than one character, so an empty
			// or one-character text shows nothing.
			if (descr.length() > 1) {
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.app_name))
						.setMessage(descr)
						.setPositiveButton(getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									// Empty listener: OK only dismisses the dialog.
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
			}
		}
	}

	private void resetStyle() {
		int txt, btn;

		// The cool flag picks the text colour, button drawable and background; all eight buttons
		// and the label get the same choice.
		if (st.isCool) {
			txt = getResources().getColor(R.color.iceColor);
			btn = R.drawable.btn_cool;
			findViewById(R.id.bg_game).setBackgroundResource(R.drawable.backview_cool);
		} else {
			txt = getResources().getColor(R.color.skyDarkColor);
			btn = R.drawable.btn_formal;
			findViewById(R.id.bg_game).setBackgroundResource(R.drawable.backview_formal);
		}

		findViewById(R.id.btn_exitgame).setBackgroundResource(btn);
		findViewById(R.id.btn_press).setBackgroundResource(btn);
		findViewById(R.id.btn_up).setBackgroundResource(btn);
		findViewById(R.id.btn_down).setBackgroundResource(btn);
		findViewById(R.id.btn_left).setBackgroundResource(btn);
		findViewById(R.id.btn_right).setBackgroundResource(btn);
		findViewById(R.id.btn_chatexit).setBackgroundResource(btn);
		findViewById(R.id.btn_chatopen).setBackgroundResource(btn);

		((TextView)findViewById(R.id.texts)).setTextColor(txt);
	}

	public void chatUpdate(boolean strict) {
		adapterGame.notifyDataSetChanged();
		if (strict) MyMusic.getInstance().playGottxt();
		// Scrolls to the newest message; with an empty list the index passed is -1.
		lChat.setSelection(adapterGame.getCount()-1);
	}

	/**
	 * Builds one chat row per Message from the model's list, coloured by the current style and
	 * aligned by author.
	 */
	private class ArrayAdapterGame extends ArrayAdapter<Message>
	{
		private final AndroidLauncher context;
		private ArrayList<Message> values;

		ArrayAdapterGame(AndroidLauncher context, ArrayList<Message> values) {
			super(context, R.layout.cell_chat, values);
			this.context = context;
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.cell_chat, parent, false);
			TextView labw = (TextView)rowView.findViewById(R.id.lab_cell_writer);
			TextView labc = (TextView)rowView.findViewById(R.id.lab_cell_content);
			RelativeLayout bl = (RelativeLayout)rowView.findViewById(R.id.lab_cell_bleft);
			RelativeLayout br = (RelativeLayout)rowView.findViewById(R.id.lab_cell_bright);

			Message el = values.get(position);
			labw.setText(el.writer);
			labc.setText(el.content);

			int clr = context.loadColor((st.isCool) ? R.color.iceColor : R.color.skyDarkColor);
			labw.setTextColor(clr);
			labc.setTextColor(clr);

			// The nick is lowercased but the writer is compared as stored. Matching rows hide the
			// right block and align text right; all others hide the left block and align left.
			if (st.nick.toLowerCase().equals(el.writer)) {
				br.setVisibility(View.GONE);
				labw.setGravity(Gravity.RIGHT);
				labc.setGravity(Gravity.RIGHT);
			} else {
				bl.setVisibility(View.GONE);
				labw.setGravity(Gravity.LEFT);
				labc.setGravity(Gravity.LEFT);
			}
			return rowView;
		}
	}
}
