/*
 * Checks the nested-board rules of Desk and of its helper types Position, Point and Matrix without
 * touching the UI, except for the serialisation test, which launches AndroidLauncher first. The
 * helpers address a cell by its flat coordinates: set() writes one at the leaf level (depth + 1),
 * and at() reads the owner recorded at a level, where level 0 is the whole desk. play() builds a
 * fresh desk and gives one team a list of cells. Host.prepare() runs before each test.
 */
package com.obdavo.tactictoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.base.Matrix;
import com.obdavo.tactictoy.base.Point;
import com.obdavo.tactictoy.base.Position;
import com.obdavo.tactictoy.desks.Desk;
import com.obdavo.tactictoy.desks.DrawDesk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeskTest {
    /**
     * The value a cell or board reads when no team owns it.
     */
    private static final int NOBODY = Estimation.who_nobody;

    @Before
    public void setUp() {
        Host.prepare();
    }

    private static int set(Desk d, int who, int x, int y) {
        return d.setValueIn(new Position(d.depth() + 1, d.dimension(), x, y), who);
    }

    private static Desk play(int dim, int dep, int who, int... xy) {
        Desk d = new Desk(dim, dep);
        for (int i = 0; i < xy.length; i += 2) set(d, who, xy[i], xy[i + 1]);
        return d;
    }

    private static int at(Desk d, int level, int x, int y) {
        return d.valueIn(new Position(level + 1, d.dimension(), x, y));
    }

    @Test
    public void linesInEachDirectionClaimTheBoard() {
        // A row, a column, the main diagonal and the other diagonal of a 3x3 desk, each as three
        // (x, y) pairs placed by team 1.
        int[][] lines = {{0, 1, 1, 1, 2, 1}, {2, 0, 2, 1, 2, 2}, {0, 0, 1, 1, 2, 2}, {2, 0, 1, 1, 0, 2}};
        for (int[] line : lines) assertEquals(1, at(play(3, 1, 1, line), 0, 0, 0));
        // Cells (0,0), (1,0), (2,1) are not in a line, so the board stays unowned.
        assertEquals(NOBODY, at(play(3, 1, 0, 0, 0, 1, 0, 2, 1), 0, 0, 0));
        // On a 4-wide board three in a row are not enough: a line must span the whole dimension.
        assertEquals(NOBODY, at(play(4, 1, 0, 0, 0, 1, 0, 2, 0), 0, 0, 0));

        Desk mixed = play(3, 1, 0, 0, 0, 1, 0);
        set(mixed, 1, 2, 0);
        assertEquals(NOBODY, at(mixed, 0, 0, 0));
    }

    @Test
    public void claimsClimbUpTheLevels() {
        // On a 9x9 desk team 0 holds two cells of the top row in each of the three top boards:
        // (0,0),(1,0), (3,0),(4,0) and (6,0),(7,0).
        Desk d = play(3, 2, 0, 0, 0, 1, 0, 3, 0, 4, 0, 6, 0, 7, 0);
        // Completing board (0,0) returns 2 and the next assert shows that board claimed, while
        // level 0 stays unowned.
        assertEquals(2, set(d, 0, 2, 0));
        assertEquals(0, at(d, 1, 0, 0));
        assertEquals(NOBODY, at(d, 0, 0, 0));
        assertEquals(2, set(d, 0, 5, 0));
        // The third claimed board finishes the top row of boards, so the return rises to 3 and
        // level 0 becomes team 0's.
        assertEquals(3, set(d, 0, 8, 0));
        assertEquals(0, at(d, 1, 2, 0));
        assertEquals(0, at(d, 0, 0, 0));

        // a board already claimed keeps its owner
        set(d, 1, 0, 1);
        set(d, 1, 1, 1);
        // Team 1's line in the already owned board (0,0) returns 1, and the board keeps owner 0.
        assertEquals(1, set(d, 1, 2, 1));
        assertEquals(0, at(d, 1, 0, 0));

        // the bots' score: each side's claims count alike, free cells for neither
        int[] line = {0, 0, 1, 0, 2, 0};
        // The same line scores the same for either side, so examine() treats both teams alike.
        assertEquals(play(3, 2, 0, line).examine().checkFor(0), play(3, 2, 1, line).examine().checkFor(1));
    }

    @Test
    public void theLastMoveSelectsTheNextBoard() {
        Desk d = new Desk(3, 2);
        // 81 = 9 x 9 free cells before the first move.
        assertEquals(81, d.availablePlaces().size());
        // Cell (4,3) sits at (1,0) inside its board, so the opponent must play in board (1,0),
        // cells x 3..5 and y 0..2.
        assertTrue(d.tryPress(4, 3, 0));
        assertFalse(d.tryPress(4, 3, 1));
        // A taken cell and a cell outside the selected board are both refused.
        assertFalse(d.tryPress(0, 0, 1));
        assertEquals(9, d.availablePlaces().size());
        for (Point p : d.availablePlaces()) assertTrue(p.x >= 3 && p.x < 6 && p.y < 3);
        assertEquals(3, d.selectedPlace().x);
        assertEquals(0, d.selectedPlace().y);
        // Cell (3,0) is at (0,0) inside its board, so selection moves to board (0,0), whose origin
        // x is 0.
        assertTrue(d.tryPress(3, 0, 1));
        assertEquals(0, d.selectedPlace().x);
    }

    @Test
    public void fullBoardsFreeTheChoiceAndAFullDeskHasNoPlace() {
        // Team 0 fills all four cells of board (0,0) on a 4x4 desk; team 1 then plays (2,2), which
        // points back at that full board, so any free cell is allowed: 16 - 5 = 11.
        Desk d = play(2, 2, 0, 0, 0, 1, 0, 0, 1, 1, 1);
        set(d, 1, 2, 2);
        assertEquals(11, d.availablePlaces().size());

        Desk full = new Desk(2, 1);
        // i = 0..3 puts teams 0,1,0,1 on (0,0),(1,0),(0,1),(1,1), filling the desk.
        for (int i = 0; i < 4; i++) set(full, i % 2, i % 2, i / 2);
        assertTrue(full.availablePlaces().isEmpty());
        assertNull(full.randomPlace());
        // With no place left, randomPlace() gives null and pressing it is refused rather than
        // thrown.
        assertFalse(full.tryPress(full.randomPlace(), 0));
    }

    @Test
    public void positionsPointsAndMatricesCountRight() {
        // Two levels of a 3-wide grid at cell (7,5): level 0 is (7/3, 5/3) = (2,1) and level 1 is
        // (7%3, 5%3) = (1,2).
        Position p = new Position(2, 3, 7, 5);
        assertEquals(2, p.x(0));
        assertEquals(1, p.y(0));
        assertEquals(1, p.x(1));
        assertEquals(2, p.y(1));
        Point up = new Point();
        Point at = p.extract(1, 3, up);
        assertEquals(7, at.x);
        assertEquals(5, at.y);
        assertEquals(2, up.x);
        assertEquals(1, up.y);
        // Dropping level 0 leaves one level whose x is the former level-1 digit, 1.
        p.collapse(0);
        assertEquals(1, p.depth());
        assertEquals(1, p.x(0));

        Position partly = new Position(3);
        partly.set(1, 2, 0);
        assertEquals(9, partly.extract(2, 3).x);
        assertEquals(18, partly.extract(2, 3).y);

        assertEquals(new Point(), new Point(4, 4));
        assertNotEquals(new Point(1, 2), new Point(2, 1));

        Matrix<Integer> m = new Matrix<>(3);
        m.fill(0);
        // set(value, x, y) on a 3-wide matrix stores at flat index y*3 + x = 1*3 + 2 = 5, which
        // get(5) reads back.
        m.set(5, 2, 1);
        assertEquals(Integer.valueOf(5), m.get(5));
        // x = 3 is outside a 3-wide matrix and reads as null instead of throwing.
        assertNull(m.get(3, 2));
        Matrix<Integer> copy = m.clone();
        copy.set(7, 0);
        // Writing index 0 of the clone leaves the original's 0, so the two do not share cells.
        assertEquals(Integer.valueOf(0), m.get(0));
        assertEquals(Integer.valueOf(5), copy.get(2, 1));
    }

    @Test
    public void drawDeskSurvivesSerialisation() {
        // Settings and a launched AndroidLauncher are put in place before a DrawDesk is created.
        MySettings st = MySettings.getInstance();
        st.kind = gamekind.offline;
        st.style = gamestyle.neighbor;
        st.dim = 3;
        st.dep = 2;
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        DrawDesk d = new DrawDesk(3, 2);
        // Nine (x, y) moves with teams alternating 0,1,0,...; team 0's (0,0), (1,0) and (2,0) form
        // a row in board (0,0).
        int[] moves = {0, 0, 1, 1, 4, 3, 3, 0, 1, 0, 4, 1, 5, 3, 6, 0, 2, 0};
        for (int i = 0; i < moves.length; i += 2) assertTrue(d.tryPress(moves[i], moves[i + 1], i / 2 % 2));
        String saved = d.serialise();

        DrawDesk copy = new DrawDesk(3, 2);
        // An unreadable string leaves the desk empty, with all 81 cells free.
        copy.deserialise("x", false);
        assertEquals(81, copy.availablePlaces().size());
        copy.deserialise(saved, false);
        assertEquals(saved, copy.serialise());
        assertEquals(0, at(copy, 1, 0, 0));
        // Team 1's move at (6,0) is read back at the leaf level.
        assertEquals(1, at(copy, 2, 6, 0));
        assertEquals(d.availablePlaces().size(), copy.availablePlaces().size());
        assertEquals(d.selectedPlace().x, copy.selectedPlace().x);
    }
}
