/*
 * Tests Board on small positions built from men, queens and flat x, y move lists. Each test starts
 * from a fresh activity, so MainActivity.board holds the opening and the capture list is empty.
 * Two builders give a capture position and a scoring position. The tests cover list ownership and
 * null lists, independent copies, what applyMove's three flags change, crowning sound, the score's
 * material, position, tempo, edge and random terms, move choice, promotion threats and position
 * queries.
 */
package com.prisafen.checkers.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisafen.checkers.MainActivity;
import com.prisafen.checkers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BoardTest {
	private Board start;

	@Before
	public void startGame() {
		// Both flags are static and tests below change them, so they are reset; building the
		// activity also empties the capture list.
		MainActivity.whiteFirst = true;
		MainActivity.soundOn = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		start = MainActivity.board;
	}

	private static Piece man(int x, int y) { return new Piece(x, y, Piece.PieceType.MAN); }
	private static Piece queen(int x, int y) { return new Piece(x, y, Piece.PieceType.QUEEN); }
	private static ArrayList<Piece> list(Piece... pieces) { return new ArrayList<>(Arrays.asList(pieces)); }
	/**
	 * Reads the values as x, y pairs; an odd trailing value is dropped by the integer division.
	 */
	private static Move move(boolean capture, int... xy) {
		Step[] steps = new Step[xy.length / 2];
		for (int i = 0; i < steps.length; i++) steps[i] = new Step(xy[2 * i], xy[2 * i + 1]);
		return new Move(capture, steps);
	}
	/** White man on (2,2) that can take the black man on (3,3) **/
	private static Board captureBoard() throws InvalidBoardException {
		// The man on (7,7) leaves black one piece after the capture, which the capture test
		// counts.
		return new Board(new RussianRules(), list(man(2, 2)), list(man(3, 3), man(7, 7)));
	}
	/** Two white men and one black man, all on squares with no position bonus but (2,0)'s +40 **/
	private static Board scoreBoard(Rules rules) throws InvalidBoardException {
		return new Board(rules, list(man(0, 0), man(2, 0)), list(man(7, 7)));
	}

	@Test
	public void setUpTakesSizeFromRulesAndKeepsTheLists() throws Exception {
		ArrayList<Piece> whites = list(man(0, 0)), blacks = list(man(9, 9));
		Board board = new Board(new InternationalRules(), whites, blacks);
		assertEquals(10, board.getSize());
		assertTrue(board.isWhiteTurn());
		// assertSame shows Board keeps the caller's lists, so changing them afterwards changes the
		// board.
		assertSame(whites, board.getWhitePieces());
		assertSame(blacks, board.getBlackPieces());
	}

	@Test
	public void setUpRefusesNullListsAndFollowsFlagAndRulesType() throws Exception {
		// Either list being null is refused with InvalidBoardException.
		assertThrows(InvalidBoardException.class, () -> new Board(new RussianRules(), null, list()));
		assertThrows(InvalidBoardException.class, () -> new Board(new RussianRules(), list(), null));
		// Turkish weighs material 3000 and has its own position table: (0,0) +20, (7,7) -20
		assertEquals(3000 + 20 - 20 - 10, scoreBoard(new TurkishRules()).getScore(false, 0, false));
		MainActivity.whiteFirst = false;
		// A board built after whiteFirst turns false has black to move; @Before sets the flag back
		// for the next test.
		assertFalse(new Board(new RussianRules(), list(), list()).isWhiteTurn());
	}

	@Test
	public void copyLeavesSourceAlone() throws Exception {
		// white (2,2) takes (3,3), then black (7,5) takes (6,4): on the copy both are only marked
		Board source = new Board(new RussianRules(), list(man(2, 2), man(6, 4)), list(man(3, 3), man(7, 5)));
		Board copy = new Board(source);
		// The second flag false leaves the jumped men on the board, and the last flag true keeps
		// the moves out of the capture list.
		copy.applyMove(move(true, 2, 2, 4, 4), false, false, true);
		copy.applyMove(move(true, 7, 5, 5, 3), false, false, true);
		assertFalse(copy.isMovablePieceAt(3, 3) || copy.isMovablePieceAt(6, 4));
		assertTrue(source.isMovablePieceAt(3, 3) && source.isMovablePieceAt(6, 4));
		assertNotNull(source.getPieceAt(2, 2));
		// The source's landing square stays empty, so the copy's move did not reach it.
		assertNull(source.getPieceAt(4, 4));
		assertTrue(source.isWhiteTurn());
	}

	@Test
	public void applyMoveMovesThePieceAndPassesTheTurn() {
		// (2,2) to (3,3) moves a white man into the empty middle; the white count stays 12 because
		// nothing is taken.
		start.applyMove(move(false, 2, 2, 3, 3), true, false, false);
		assertNull(start.getPieceAt(2, 2));
		assertEquals(Board.Color.WHITE, start.getColorAt(3, 3));
		assertEquals(12, start.getWhitePieces().size());
		assertFalse(start.isWhiteTurn());
	}

	@Test
	public void captureRemovesAndRecordsRealCapturesOnce() throws Exception {
		// board and again are copies of one position, so each can make the same real capture of an
		// equal man.
		Board board = captureBoard(), again = new Board(board), emulated = new Board(board);
		// The last flag true still removes the jumped man on this copy but records nothing.
		emulated.applyMove(move(true, 2, 2, 4, 4), true, false, true);
		assertNull(emulated.getPieceAt(3, 3));
		assertTrue(MainActivity.capturedPieces.isEmpty());
		board.applyMove(move(true, 2, 2, 4, 4), true, false, false);
		again.applyMove(move(true, 2, 2, 4, 4), true, false, false);
		assertNull(board.getPieceAt(3, 3));
		assertEquals(1, board.getBlackPieces().size());
		// Two real captures of pieces equal on square and type leave a single entry in the shared
		// list.
		assertEquals(list(man(3, 3)), MainActivity.capturedPieces);
	}

	@Test
	public void jumpedPieceStaysUnmovableWithoutBeming() throws Exception {
		Board board = captureBoard();
		// With the second flag false, the jumped man stays on (3,3) but cannot move, while black's
		// other man still can.
		board.applyMove(move(true, 2, 2, 4, 4), false, false, false);
		assertNotNull(board.getPieceAt(3, 3));
		assertFalse(board.isMovablePieceAt(3, 3));
		assertTrue(board.isMovablePieceAt(7, 7));
		assertTrue(MainActivity.capturedPieces.isEmpty());
	}

	@Test
	public void manOnFarRowIsCrownedWithSoundUnlessOffOrEmulated() throws Exception {
		Board emulated = new Board(new RussianRules(), list(man(2, 6)), list(man(7, 7)));
		// Three boards from one position, so each crowning starts from a man on (2,6).
		Board silent = new Board(emulated), live = new Board(emulated);
		emulated.applyMove(move(false, 2, 6, 3, 7), true, false, true);
		MainActivity.soundOn = false;
		silent.applyMove(move(false, 2, 6, 3, 7), true, false, false);
		assertEquals(Piece.PieceType.QUEEN, silent.getPieceAt(3, 7).getType());
		// Checked after both the emulated and the silent move, so neither may have played the
		// sound.
		assertFalse(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.promotion));
		MainActivity.soundOn = true;
		live.applyMove(move(false, 2, 6, 3, 7), true, false, false);
		assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.promotion));
	}

	@Test
	public void midCaptureCrowningOnlyWithPromotion() throws Exception {
		// (1,5) takes (2,6) to the far row at (3,7), then takes (4,6) back down to (5,5)
		Board crowning = new Board(new RussianRules(), list(man(1, 5)), list(man(2, 6), man(4, 6), man(0, 6)));
		Board plain = new Board(crowning);
		// The third flag decides whether reaching the last row in mid-capture crowns the man.
		crowning.applyMove(move(true, 1, 5, 3, 7, 5, 5), true, true, true);
		plain.applyMove(move(true, 1, 5, 3, 7, 5, 5), true, false, true);
		assertTrue(crowning.hasWhiteQueen());
		assertEquals(Piece.PieceType.MAN, plain.getPieceAt(5, 5).getType());
		assertEquals(list(man(0, 6)), plain.getBlackPieces());
	}

	@Test
	public void nullOrEmptyMoveChangesNothing() {
		// A null move and a move with no steps leave the turn, the squares and the piece counts as
		// they were.
		start.applyMove(null, true, false, false);
		assertTrue(start.isWhiteTurn());
		start.applyMove(new Move(false), true, false, false);
		assertTrue(start.isWhiteTurn());
		assertEquals(Board.Color.WHITE, start.getColorAt(2, 2));
		assertEquals(24, start.getWhitePieces().size() + start.getBlackPieces().size());
	}

	@Test
	public void scoreWeighsMaterialPositionAndBalance() throws Exception {
		// material 1000, (2,0) +40, centre balance 1 against the side to move -10
		assertEquals(1030, scoreBoard(new RussianRules()).getScore(false, 0, false));
	}

	@Test
	public void scoreEdgesTempoEnglishQueensAndRandomBonus() throws Exception {
		// A side with no pieces gives the extreme score: -9999999 when white has none, 9999999
		// when black has none.
		assertEquals(-9999999, new Board(new RussianRules(), list(), list(man(7, 7))).getScore(false, 0, false));
		assertEquals(9999999, new Board(new RussianRules(), list(man(0, 0)), list()).getScore(false, 0, false));

		Board board = scoreBoard(new RussianRules());
		// With the first flag on, the difference is +300 with white to move and -300 once white's
		// move hands the turn to black.
		assertEquals(300, board.getScore(true, 0, false) - board.getScore(false, 0, false));
		board.applyMove(move(false, 0, 0, 1, 1), true, false, true);
		assertEquals(-300, board.getScore(true, 0, false) - board.getScore(false, 0, false));

		// a queen is 500 and its square's value from BoardScore: 30 in the centre; a light square is reported
		assertEquals(500 + 30 - 10, new Board(new EnglishRules(), list(queen(3, 3)), list(man(7, 7))).getScore(false, 0, false));
		// (3,4) is a light square, where BoardScore throws, and the score comes out 490 with no
		// positional term.
		assertEquals(500 - 10, new Board(new EnglishRules(), list(queen(3, 4)), list(man(7, 7))).getScore(false, 0, false));

		Board random = scoreBoard(new RussianRules());
		// With randomizing on, each score must exceed the plain 1030 by 0, 1000, 2000 or 3000.
		random.setRandomized(true);
		Set<Integer> bonuses = new HashSet<>();
		for (int i = 0; i < 40; i++) {
			int bonus = random.getScore(false, 0, false) - 1030;
			assertTrue(bonus >= 0 && bonus <= 3000 && bonus % 1000 == 0);
			bonuses.add(bonus);
		}
		// Across 40 draws, at least two different bonuses must appear, so a constant bonus fails.
		assertTrue(bonuses.size() > 1);
	}

	@Test
	public void chooseMovePicksFromTheList() {
		ArrayList<Move> moves = new ArrayList<>(Arrays.asList(move(false, 2, 2, 3, 3), move(false, 0, 2, 1, 3)));
		// The copy keeps moves unchanged, whatever chooseMove does with its argument.
		assertTrue(moves.contains(start.chooseMove(new ArrayList<>(moves), 1)));
	}

	@Test
	public void chooseMoveAvoidsBlackCornerStartWhenFiveThreeIsHeld() throws Exception {
		Move fromCorner = move(false, 7, 5, 6, 4), other = move(false, 1, 5, 0, 4);
		// Black moves first here, with the white man on (5,3) and fromCorner leaving (7,5).
		MainActivity.whiteFirst = false;
		Board board = new Board(new RussianRules(), list(man(5, 3)), list(man(7, 5), man(1, 5)));
		// Repeated 20 times and checked with assertSame, so every call must return the very other
		// instance.
		for (int i = 0; i < 20; i++) assertSame(other, board.chooseMove(new ArrayList<>(Arrays.asList(fromCorner, other)), 1));
	}

	@Test
	public void promotionThreatIsDiagonalButStraightInTurkish() throws Exception {
		// the white man on (2,6) has its straight square (2,7) blocked, its diagonals free
		ArrayList<Piece> straightBlocked = list(man(2, 7));
		assertTrue(new Board(new RussianRules(), list(man(2, 6)), straightBlocked).hasPromotionThreat());
		assertFalse(new Board(new TurkishRules(), list(man(2, 6)), straightBlocked).hasPromotionThreat());
		// Taking both diagonal squares instead flips both results: Russian sees no threat and
		// Turkish sees one.
		ArrayList<Piece> diagonalsBlocked = list(man(1, 7), man(3, 7));
		assertFalse(new Board(new RussianRules(), list(man(2, 6)), diagonalsBlocked).hasPromotionThreat());
		assertTrue(new Board(new TurkishRules(), list(man(2, 6)), diagonalsBlocked).hasPromotionThreat());
	}

	@Test
	public void readsThePosition() throws Exception {
		assertEquals(Piece.PieceType.MAN, start.getPieceAt(0, 0).getType());
		assertEquals(Board.Color.BLACK, start.getColorAt(1, 7));
		// (1,0) is light, so it has no colour, no movable piece and a null grid cell.
		assertNull(start.getColorAt(1, 0));
		assertTrue(start.isMovablePieceAt(0, 0));
		assertFalse(start.isMovablePieceAt(1, 0));
		// Grid cells are TRUE for white, FALSE for black and null for empty.
		Boolean[][] grid = start.buildOccupancyGrid();
		assertEquals(Boolean.TRUE, grid[0][0]);
		assertEquals(Boolean.FALSE, grid[1][7]);
		assertNull(grid[1][0]);
		// A lone white queen shows the two queen checks report each side separately.
		Board queens = new Board(new RussianRules(), list(queen(0, 0)), list(man(7, 7)));
		assertTrue(queens.hasWhiteQueen());
		assertFalse(queens.hasBlackQueen());
	}
}
