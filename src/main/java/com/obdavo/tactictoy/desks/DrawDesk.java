/*
 * Renders a nested grid board of dep levels, each dim cells per side, with libGDX: background, a
 * blinking selection highlight, grid lines that are thicker at coarser levels, winning-line
 * strokes, and cross or nought symbols. The setLine* overrides do two things: they record a
 * five-char code in wincache, and they store pixel endpoints in a per-level matrix of lines that
 * draw reads. serialise packs the selection, the cell values and those codes into one string.
 * deserialise reads them back and replays the codes through the same setLine* methods, so both
 * paths share one set of geometry code. draw issues GL calls directly, so it belongs on the thread
 * that owns the GL context.
 */
package com.obdavo.tactictoy.desks;

import android.util.DisplayMetrics;
import android.util.Log;

import com.obdavo.tactictoy.Drawable;
import com.obdavo.tactictoy.MyMusic;
import com.obdavo.tactictoy.MySettings;
import com.obdavo.tactictoy.TacticToy;
import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.base.Line;
import com.obdavo.tactictoy.base.Matrix;
import com.obdavo.tactictoy.models.Model;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DrawDesk extends Desk implements Drawable {
    /// Settings
    private final int framerate = 64;
    /**
     * Number of full blink cycles draw runs before frame stops advancing; shine restarts them.
     */
    private final int migcount = 2;
    private float part; /// Size of one cell in pixels
    private boolean smalldesk; /// Is the desk dense (dim + dep > 5)?
    private boolean alivelight; /// Blinking selection frame
    private int gox, goy; /// Where to make go
    private Color pfill, pgrid, pwin; /// Colors
    private int frame; /// Currrent frame for blinking selection
    private int mig; /// Blink cycles done

    /**
     * Shape renderer used by drawLine and drawRect; it is null until draw first assigns
     * TacticToy.shaper, so those helpers only work from inside draw.
     */
    ShapeRenderer R = null;

    /// Winning lines
    private ArrayList<Matrix<Line>> lines;

    /// Winning lines, encoded for serialisation
    private ArrayList<String> wincache;
    /**
     * Characters per encoded winning-line record: kind, depth, x, y, pos.
     */
    private static int LINELEN = 5;
    /**
     * Offset added to every small integer before it is stored as a char or byte, so for example -1
     * is written as 101 and read back by subtracting SHIFT.
     */
    private static byte SHIFT = 102;
    private static final String TAG = "DrawDesk";

    /**
     * Builds one line matrix per level with sides 1, dim, dim², and so on, one slot per sub-board;
     * dim 3 and dep 2 give a 1x1 and a 3x3 matrix. Requires Model.mdl.active to be set, since it
     * reads the display size.
     */
    public DrawDesk(int dim, int dep) {
        super(dim, dep);
        wincache = new ArrayList<>(0);
        lines = new ArrayList<>(dep);
        int sz = 1;
        Line lnempty = new Line();
        for (int i = 0; i < dep; ++i) {
            lines.add(new Matrix<Line>(sz));
            // Every slot shares the single lnempty instance until set replaces it.
            lines.get(i).fill(lnempty);
            sz *= dim;
        }

        // For example dim 3 with dep 3 gives 6, a dense desk, which turns on the go-cell highlight
        // in draw.
        smalldesk = dim + dep > 5;
        part = 1;
        gox = -1;
        goy = -1;
        if (MySettings.getInstance().isCool) {
            pfill = new Color(1f, 1f, 1f, 0.2f);
        } else {
            pfill = new Color(0.4f, 0.4f, 0.45f, 0.2f);
        }
        pgrid = new Color(0.5f, 0.5f, 0.55f, 1f);
        pwin = Color.GREEN;
        frame = 0;
        mig = 0;
        alivelight = true; /// TODO Toggle?

        /// Screen resolution stuff
        DisplayMetrics dm = new DisplayMetrics();
        Model.mdl.active.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float bsize = Math.min(dm.widthPixels, dm.heightPixels);
        // Provisional cell size taken from the shorter screen side; draw recomputes it from its
        // own bsize every frame.
        part = bsize / volume;
    }

    public float piece() {
        return part;
    }

    /**
     * A negative coordinate hides the go-cell highlight.
     */
    public void setGo(int x, int y) {
        gox = x;
        goy = y;
    }

    public boolean isSmall() {
        return smalldesk;
    }

    /**
     * Restarts the blink, so draw advances frame for migcount more cycles.
     */
    public void shine() {
        frame = 0;
        mig = 0;
    }

    /**
     * Sets the GL line width around a single shape batch, then restores width 1 and white so later
     * shapes start from defaults.
     */
    private void drawLine(Vector2 f, Vector2 t, float w, Color c) {
        Gdx.gl.glLineWidth(w);
        R.begin(ShapeRenderer.ShapeType.Line);
        R.setColor(c);
        R.line(f, t);
        R.end();
        R.setColor(1f, 1f, 1f, 1f);
        Gdx.gl.glLineWidth(1f);
    }

    /**
     * Blending is enabled only for this fill, so the alpha in c lets the background show through.
     */
    private void drawRect(float x, float y, float wi, float hi, Color c) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        R.begin(ShapeRenderer.ShapeType.Filled);
        R.setColor(c);
        R.rect(x, y, wi, hi);
        R.end();
        R.setColor(1f, 1f, 1f, 1f);
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Draws a cross or nought texture scaled to an a-by-a square at (x, y) with opacity op; any
     * other who draws nothing. The cross is rotated by a/6 degrees around its centre, while the
     * nought is not rotated and takes its origin from the texture's own half size.
     */
    private void drawSymbol(SpriteBatch B, float x, float y, float a, float op, int who) {
        B.begin();
        B.setColor(1f, 1f, 1f, op);
        if (who == Estimation.who_cross) {
            B.draw(TacticToy.cross, x, y, a / 2, a / 2, a, a, 1, 1, a / 6,
                    0, 0, TacticToy.cross.getWidth(), TacticToy.cross.getHeight(), false, false);
        } else if (who == Estimation.who_nought) {
            B.draw(TacticToy.nought, x, y, TacticToy.nought.getWidth() / 2, TacticToy.nought.getHeight() / 2,
                    a, a, 1, 1, 0, 0, 0, TacticToy.nought.getWidth(), TacticToy.nought.getHeight(), false, false);
        }
        B.setColor(1f, 1f, 1f, 1f);
        B.end();
    }

    @Override
    public void draw(float bsize) {
        final SpriteBatch B = TacticToy.batch;
        R = TacticToy.shaper;
        part = bsize / volume;
        // frame runs from 0 to framerate and wraps, counting one cycle per wrap; after migcount
        // cycles it stays at 0 until shine.
        if (alivelight) {
            if (mig < migcount) {
                if (frame < framerate) {
                    frame++;
                } else {
                    frame = 0;
                    mig++;
                }
            }
        }

        { /// Bg
            B.begin();
            B.draw(TacticToy.bg, 0, 0, 0, 0, bsize, bsize, 1, 1, 0, 0, 0,
                    TacticToy.bg.getWidth(), TacticToy.bg.getHeight(), false, false);
            B.end();
        }

        { /// Selection
            float selx = 0;
            float sely = 0;
            float selw = volume;
            boolean selsmall = true;
            // Walks selected levels 1 to dep-1, building cell coordinates in base dim. Once any
            // level's x is negative, lower levels add nothing and selw stops shrinking, so the
            // highlight covers the whole selected sub-board. E.g. dim 3, dep 2, x(1)=2: selx=2 and
            // selw=volume/3, then selx becomes 6·part.
            for (int i = 1; i < dep; ++i) {
                selx *= dim;
                sely *= dim;
                if (selected.x(i) < 0)
                    selsmall = false;
                if (selsmall) {
                    selx += selected.x(i);
                    sely += selected.y(i);
                    selw /= dim;
                }
            }
            selw *= part;
            selx *= dim * part;
            sely *= dim * part;

            float alp;
            // Alpha is 0.2 at frame 0, falls to 0.1 at frame 32 and rises back to 0.2 at 64.
            alp = 0.1f + 0.2f * Math.abs(frame / (float) framerate - 0.5f);
            drawRect(selx, sely, selw, selw, new Color(pfill.r, pfill.g, pfill.b, alp));
            // Shown only on a dense desk after setGo has given non-negative coordinates. Its alpha
            // peaks at 0.5 mid-cycle and is 0.25 at either end, the opposite phase to the
            // selection.
            if (smalldesk && gox >= 0 && goy >= 0) {
                selx = gox * part;
                sely = goy * part;
                alp = 0.5f - 0.5f * Math.abs(0.5f - frame / (float) framerate);

                drawRect(selx, sely, part, part, new Color(pfill.r, pfill.g, pfill.b, alp));
            }
        }

        { /// Grid
            int boards = 1, bnum = 0;
            float bx, by, bd, bpart;
            bnum = dep;
            // Level i has dim^i sub-boards per side, each drawn with dim-1 lines each way, inset
            // by a twelfth of its size. Width dep+1-i makes coarser levels thicker. With dim 3 and
            // dep 2: one board at width 3, then nine at width 2.
            for (int i = 0; i < bnum; ++i) {
                float lw = (bnum + 1 - i);
                bd = bsize / boards;
                float bord = bd / 12;
                for (int xb = 0; xb < boards; ++xb) {
                    for (int yb = 0; yb < boards; ++yb) {
                        bx = xb * bd;
                        by = yb * bd;
                        bpart = bd / dim;
                        for (int x = 1; x < dim; ++x) {
                            drawLine(new Vector2(bx + bord, by + x * bpart), new Vector2(bx + bd - bord, by + x * bpart), lw, pgrid);
                            drawLine(new Vector2(bx + x * bpart, by + bord), new Vector2(bx + x * bpart, by + bd - bord), lw, pgrid);
                        }
                    }
                }
                boards *= dim;
            }
        }

        { /// Symbols
            // Runs from the finest level dep up to 0, so coarser symbols land over finer ones.
            // Level i cells are part·dim^(dep-i) pixels; levels below dep are drawn at 0.75
            // opacity and level dep at full.
            for (int i = dep; i >= 0; --i) {
                float bsz = part;
                float op = 1f;
                for (int j = dep; j > i; --j) {
                    bsz *= dim;
                    op = 0.75f;
                }
                float lw = dep + 3 - i;

                // Winning lines exist only for levels below dep, and a slot is drawn only when its
                // start x is positive.
                if (i < dep) {
                    Matrix<Line> mtrlines = lines.get(i);
                    for (int x = 0; x < mtrlines.size(); ++x) {
                        for (int y = 0; y < mtrlines.size(); ++y) {
                            Line tline = mtrlines.get(x, y);
                            if (tline.xf > 0) {
                                drawLine(new Vector2(tline.xf, tline.yf), new Vector2(tline.xt, tline.yt), lw, pwin);
                            }
                        }
                    }
                }

                Matrix<Integer> mtr = values.get(i);
                Matrix<Boolean> must = mustdraw.get(i);
                for (int x = 0; x < mtr.size(); ++x) {
                    for (int y = 0; y < mtr.size(); ++y) {
                        // Only cells flagged in mustdraw are painted; the cell value selects which
                        // symbol.
                        if (must.get(x, y)) {
                            int who = mtr.get(x, y);
                            float bx = x * bsz;
                            float by = y * bsz;
                            drawSymbol(B, bx, by, bsz, op, who);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one record to wincache with each field offset by SHIFT into a char; kind 0 to 3
     * names the setLine method that made it.
     */
    private void addLine(int kind, int depth, int x, int y, int pos) {
        char[] add = new char[LINELEN];
        add[0] = (char) (SHIFT + kind);
        add[1] = (char) (SHIFT + depth);
        add[2] = (char) (SHIFT + x);
        add[3] = (char) (SHIFT + y);
        add[4] = (char) (SHIFT + pos);
        wincache.add(new String(add));
    }

    @Override
    public void setLineHor(int depth, int i, int j, int jj) {
        addLine(0, depth, i, j, jj);

        float bsize = part;
        float xd2 = i;
        float xd1 = xd2;
        float yd2 = j;
        yd2 += jj;
        float yd1 = yd2;

        for (int d = depth; d < dep; ++d) {
            xd1 *= dim;
            xd2 *= dim;
            yd1 *= dim;
            yd2 *= dim;
            bsize *= dim;
        }

        // One slot per sub-board: the cell index divided by dim picks it, so a later line in the
        // same sub-board replaces the earlier one, while wincache keeps both records.
        int x = i / dim;
        int y = j / dim;
        xd1 *= part;
        xd2 *= part;
        yd1 *= part;
        yd2 *= part;
        xd1 += 1f * bsize * dim / 7;
        xd2 += 6f * bsize * dim / 7;
        yd1 += 2f * bsize / 5;
        yd2 += 3f * bsize / 5;
        lines.get(depth - 1).set(new Line(xd1, yd1, xd2, yd2), x, y);
    }

    @Override
    public void setLineVer(int depth, int i, int j, int ii) {
        addLine(1, depth, i, j, ii);

        float bsize = part;
        float xd2 = i;
        xd2 += ii;
        float xd1 = xd2;
        float yd2 = j;
        float yd1 = yd2;

        for (int d = depth; d < dep; ++d) {
            xd1 *= dim;
            xd2 *= dim;
            yd1 *= dim;
            yd2 *= dim;
            bsize *= dim;
        }

        int x = i / dim;
        int y = j / dim;
        xd1 *= part;
        xd2 *= part;
        yd1 *= part;
        yd2 *= part;
        xd1 += 2f * bsize / 5;
        xd2 += 3f * bsize / 5;
        yd1 += 1f * bsize * dim / 7;
        yd2 += 6f * bsize * dim / 7;
        lines.get(depth - 1).set(new Line(xd1, yd1, xd2, yd2), x, y);
    }

    @Override
    public void setLineMain(int depth, int i, int j) {
        addLine(2, depth, i, j, 0);

        float bsize = part * dim;
        float xd2 = i;
        float xd1 = xd2;
        float yd2 = j;
        float yd1 = yd2;

        for (int d = depth; d < dep; ++d) {
            xd1 *= dim;
            xd2 *= dim;
            yd1 *= dim;
            yd2 *= dim;
            bsize *= dim;
        }

        int x = i / dim;
        int y = j / dim;
        xd1 *= part;
        xd2 *= part;
        yd1 *= part;
        yd2 *= part;
        xd1 += 1f * bsize / 7;
        xd2 += 6f * bsize / 7;
        yd1 += 1f * bsize / 5;
        yd2 += 4f * bsize / 5;
        lines.get(depth - 1).set(new Line(xd1, yd1, xd2, yd2), x, y);
    }

    @Override
    public void setLineAnti(int depth, int i, int j) {
        addLine(3, depth, i, j, 0);

        float bsize = part * dim;
        float xd1 = i;
        float xd2 = xd1;
        float yd1 = j;
        float yd2 = yd1;

        for (int d = depth; d < dep; ++d) {
            xd1 *= dim;
            xd2 *= dim;
            yd1 *= dim;
            yd2 *= dim;
            bsize *= dim;
        }

        int x = i / dim;
        int y = j / dim;
        xd1 *= part;
        xd2 *= part;
        yd1 *= part;
        yd2 *= part;
        xd1 += 4f * bsize / 5;
        xd2 += 1f * bsize / 5;
        yd1 += 1f * bsize / 7;
        yd2 += 6f * bsize / 7;
        lines.get(depth - 1).set(new Line(xd1, yd1, xd2, yd2), x, y);
    }

    /**
     * Used by deserialise before replaying a record: depth must name an existing line matrix (1 to
     * dep), and x/dim and y/dim must fall inside it, exactly as the setLine methods index. kind
     * and pos are not checked here.
     */
    private boolean lineFits(int depth, int x, int y) {
        if (depth < 1 || depth > dep || x < 0 || y < 0) {
            return false;
        }
        int side = lines.get(depth - 1).size();
        return x / dim < side && y / dim < side;
    }

    /**
     * Layout: dep (x, y) selection pairs, then every value of levels 0 to dep in index order, then
     * the first LINELEN bytes of each wincache record, all offset by SHIFT. The buffer is sized to
     * exactly that sum and filled by absolute puts at ct. A value round-trips only while it plus
     * SHIFT fits in a signed byte.
     */
    public String serialise() {
        int len = dep * 2;
        for (int d = 0; d <= dep; ++d) {
            len += values.get(d).len();
        }
        ByteBuffer res = ByteBuffer.allocate(len + LINELEN * wincache.size());

        int ct = 0;

        /// Serialising selection
        for (int d = 0; d < dep; ++d) {
            res.put(ct, (byte) (SHIFT + selected.x(d)));
            ct++;
            res.put(ct, (byte) (SHIFT + selected.y(d)));
            ct++;
        }

        /// Serialising values
        for (int d = 0; d <= dep; ++d) {
            for (int i = 0; i < values.get(d).len(); ++i) {
                res.put(ct, (byte) (SHIFT + values.get(d).get(i)));
                ct++;
            }
        }

        /// Serialising win so far
        for (int l = 0; l < wincache.size(); ++l) {
            byte[] toadd = wincache.get(l).getBytes();
            for (int i = 0; i < LINELEN; ++i) {
                res.put(ct, toadd[i]);
                ct++;
            }
        }
        return new String(res.array());
    }

    /**
     * Reads the serialise layout back. Input shorter than the selection and value section is
     * logged and ignored, leaving the desk unchanged. With asnew, each changed value below level
     * dep plays the big sound, so several changes play it several times.
     */
    public void deserialise(String input, boolean asnew) {
        int ct = 0;
        byte[] data = input.getBytes();
        int len = dep * 2;
        for (int d = 0; d <= dep; ++d) {
            len += values.get(d).len();
        }
        if (data.length < len) {
            Log.e(TAG, "deserialise empty!");
            return;
        }

        /// Deserialising selection
        for (int d = 0; d < dep; ++d) {
            int x = data[ct] - SHIFT;
            ct++;
            int y = data[ct] - SHIFT;
            ct++;
            selected.set(x, y, d);
        }

        /// Deserialising values
        for (int d = 0; d <= dep; ++d) {
            for (int i = 0; i < values.get(d).len(); ++i) {
                int v = data[ct] - SHIFT;
                if (asnew && v != values.get(d).get(i) && d < dep) {
                    MyMusic.getInstance().playBig();
                }
                ct++;
                values.get(d).set(v, i);
            }
        }
        // Cleared before replay because each setLine* call adds its record and line again; without
        // this, records would be duplicated and lines missing from the input would stay.
        wincache.clear();
        for (Matrix<Line> m : lines) m.fill(new Line());

        /// Deserialising win so far
        while (data.length - ct >= LINELEN) {
            int kind = data[ct] - SHIFT;
            ct++;
            int depth = data[ct] - SHIFT;
            ct++;
            int x = data[ct] - SHIFT;
            ct++;
            int y = data[ct] - SHIFT;
            ct++;
            int pos = data[ct] - SHIFT;
            ct++;
            if (!lineFits(depth, x, y)) {
                Log.e(TAG, "deserialise line out of range!");
                continue;
            }
            switch (kind) {
                case 0:
                    setLineHor(depth, x, y, pos);
                    break;
                case 1:
                    setLineVer(depth, x, y, pos);
                    break;
                case 2:
                    setLineMain(depth, x, y);
                    break;
                case 3:
                    setLineAnti(depth, x, y);
                    break;
            }
        }
    }
}
