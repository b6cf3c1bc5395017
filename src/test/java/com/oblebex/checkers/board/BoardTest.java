/*
 * Tests Board on positions built from short piece lists. A fresh activity runs before each test,
 * so MainActivity.board holds the opening and the capture list starts empty. The tests cover size
 * and first turn, copies staying independent, capture with crowning and sound, the evaluation sum,
 * move choice, promotion threats and position queries.
 */
package com.oblebex.checkers.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.oblebex.checkers.MainActivity;
import com.oblebex.checkers.board.Piece.Kind;
import com.prisafen.checkers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BoardTest {
    private Board start;

    @Before
    public void startGame() {
        // Both flags are static and a test below sets whiteStarts to false, so they are reset
        // before each game.
        MainActivity.whiteStarts = true;
        MainActivity.soundEnabled = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        this.start = MainActivity.board;
    }

    private static Piece man(int row, int column) {
        return new Piece(row, column, Kind.MAN);
    }

    private static ArrayList<Piece> list(Piece... pieces) {
        return new ArrayList<>(Arrays.asList(pieces));
    }

    /**
     * Reads the squares as row, column pairs; an odd trailing value is dropped by the integer
     * division.
     */
    private static Move move(boolean capture, int... squares) {
        Step[] steps = new Step[squares.length / 2];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = new Step(squares[2 * i], squares[2 * i + 1]);
        }
        return new Move(capture, steps);
    }

    @Test
    public void setUpTakesSizeFromRulesAndTurnFromFlag() throws Exception {
        // A man on (9,9) fits only on the 10-square board that InternationalRules gives.
        Board board = new Board(new InternationalRules(), list(man(0, 0)), list(man(9, 9)));
        assertEquals(10, board.getBoardSize());
        assertTrue(board.getWhiteTurn());
        MainActivity.whiteStarts = false;
        assertFalse(new Board(new RussianRules(), list(), list()).getWhiteTurn());
    }

    @Test
    public void copyLeavesSourceAlone() throws Exception {
        // white (2,2) takes (3,3), then black (7,5) takes (6,4): on the copy both are only marked
        Board source = new Board(new RussianRules(), list(man(2, 2), man(6, 4)), list(man(3, 3), man(7, 5)));
        Board copy = new Board(source);
        copy.applyMove(move(true, 2, 2, 4, 4), false, false, true);
        copy.applyMove(move(true, 7, 5, 5, 3), false, false, true);
        assertFalse(copy.isMovable(3, 3) || copy.isMovable(6, 4));
        // Checks on the source show the copy owns its pieces and turn rather than sharing them.
        assertTrue(source.isMovable(3, 3) && source.isMovable(6, 4));
        assertNotNull(source.getPieceAt(2, 2));
        assertTrue(source.getWhiteTurn());
    }

    @Test
    public void applyMoveCapturesCrownsAndPassesTheTurn() throws Exception {
        // (1,5) takes (2,6) and lands on the last column at (3,7)
        Board board = new Board(new RussianRules(), list(man(1, 5)), list(man(2, 6), man(7, 7)));
        // The second flag true removes the jumped man. The last flag false makes it a real move,
        // which is recorded and plays the crowning sound.
        board.applyMove(move(true, 1, 5, 3, 7), true, false, false);
        assertNull(board.getPieceAt(2, 6));
        assertEquals(list(man(2, 6)), MainActivity.capturedPieces);
        assertEquals(Kind.QUEEN, board.getPieceAt(3, 7).getKind());
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.promotion));
        assertFalse(board.getWhiteTurn());
    }

    @Test
    public void evaluateWeighsMaterialPositionAndBalance() throws Exception {
        // material 1000, (2,0) +40, centre balance 1 against the side to move -10
        Board board = new Board(new RussianRules(), list(man(0, 0), man(2, 0)), list(man(7, 7)));
        assertEquals(1030, board.evaluate(false, 0, false));
    }

    @Test
    public void chooseMovePicksFromTheList() {
        ArrayList<Move> moves = new ArrayList<>(Arrays.asList(move(false, 2, 2, 3, 3), move(false, 0, 2, 1, 3)));
        // A copy is passed, so the contains check runs against a list chooseMove never touched.
        assertTrue(moves.contains(this.start.chooseMove(new ArrayList<>(moves), 1)));
    }

    @Test
    public void promotionThreatIsDiagonalButStraightInTurkish() throws Exception {
        // The black man on (2,7) is straight ahead of the white man on (2,6), so only the straight
        // path is blocked and both diagonals to the last column stay free.
        ArrayList<Piece> straightBlocked = list(man(2, 7));
        assertTrue(new Board(new RussianRules(), list(man(2, 6)), straightBlocked).hasPendingPromotion());
        assertFalse(new Board(new TurkishRules(), list(man(2, 6)), straightBlocked).hasPendingPromotion());
        // With both diagonal squares taken and the straight one free, the Turkish board still sees
        // a threat.
        assertTrue(new Board(new TurkishRules(), list(man(2, 6)), list(man(1, 7), man(3, 7))).hasPendingPromotion());
    }

    @Test
    public void readsThePosition() {
        // In the opening, (0,0) holds a white man, (1,7) lies in black's columns and (1,0) is a
        // light square with nothing on it.
        assertEquals(Kind.MAN, this.start.getPieceAt(0, 0).getKind());
        assertEquals(Board.Color.BLACK, this.start.getColorAt(1, 7));
        assertTrue(this.start.isMovable(0, 0));
        assertFalse(this.start.isMovable(1, 0));
        // The grid marks white squares TRUE, black ones FALSE and empty ones null.
        Boolean[][] grid = this.start.newOccupancyGrid();
        assertEquals(Boolean.TRUE, grid[0][0]);
        assertEquals(Boolean.FALSE, grid[1][7]);
        assertNull(grid[1][0]);
        assertFalse(this.start.hasWhiteQueen());
    }
}
