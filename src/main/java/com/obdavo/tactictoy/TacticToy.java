/*
 * Draws each frame with libGDX. create loads the textures and builds a shared batch, shape
 * renderer and camera; render clears the screen and has the desk of the supplied DrawGetter draw
 * itself; dispose frees all of them. The batch, shape renderer and textures are public statics, so
 * other code can draw with them between create and dispose.
 */
package com.obdavo.tactictoy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class TacticToy extends ApplicationAdapter {
	private static final String TAG = "TacticToy Common";
	public static SpriteBatch batch;
	public static ShapeRenderer shaper;
	public static Boolean cool = true;
	public static Texture bg = null;
	public static Texture cross = null;
	public static Texture nought = null;
	private OrthographicCamera cam;
	private DrawGetter todo = null;

	public TacticToy(DrawGetter todraw) {
		todo = todraw;
	}

	@Override
	public void create() {
		// The static cool flag is read only here, so it must be set before create runs to choose
		// the background texture.
		if (cool) bg = new Texture("bg.jpg"); else bg = new Texture("bg_formal.jpg");
		cross = new Texture("cross.png");
		nought = new Texture("nought.png");
		batch = new SpriteBatch();
		shaper = new ShapeRenderer();
		cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// With yDown set to true the origin is at the top-left and y grows downward, which affects
		// all drawing coordinates.
		cam.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	@Override
	public void render() {
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		shaper.setProjectionMatrix(cam.combined);
		Gdx.gl.glClearColor(0.3f, 0.4f, 0.7f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The getter or its desk may be null, and then only the cleared colour is shown.
		if ((todo!=null)&&(todo.getDesk()!=null)) {
			todo.getDesk().draw(Gdx.graphics.getWidth());
		}
	}
	@Override
	public void dispose() {
		batch.dispose();
		shaper.dispose();
		cross.dispose();
		nought.dispose();
		bg.dispose();
		// The statics are set to null so that no disposed handle stays reachable.
		batch = null;
		shaper = null;
		cross = null;
		nought = null;
		bg = null;
	}
}
