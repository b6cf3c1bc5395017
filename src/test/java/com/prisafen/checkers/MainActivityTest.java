/*
 * Runs MainActivity under Robolectric and checks the opening left in the static board. It expects
 * an empty capture list, white to move, an 8-square board, twelve men a side and no queens. It
 * also checks each square's colour and that the stored sound ID plays the promotion resource.
 */
package com.prisafen.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisafen.checkers.board.Board;
import com.prisafen.checkers.board.Piece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
	@Test
	public void startBuildsRussianStartingPosition() {
		// Seeds a capture first, so the later emptiness check proves onCreate clears the shared
		// list.
		MainActivity.capturedPieces.add(new Piece(0, 0, Piece.PieceType.MAN));
		Robolectric.buildActivity(MainActivity.class).setup();
		Board board = MainActivity.board;
		assertTrue(MainActivity.capturedPieces.isEmpty());
		assertTrue(board.isWhiteTurn());
		assertEquals(8, board.getSize());
		assertEquals(12, board.getWhitePieces().size());
		assertEquals(12, board.getBlackPieces().size());
		assertFalse(board.hasWhiteQueen() || board.hasBlackQueen());
		for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) {
			// The expected colour is none on light squares or rows 3 and 4, white below row 3 and
			// black above.
			Board.Color expected = (x + y) % 2 != 0 || y == 3 || y == 4 ? null : y < 3 ? Board.Color.WHITE : Board.Color.BLACK;
			assertEquals(expected, board.getColorAt(x, y));
		}
		MainActivity.soundPool.play(MainActivity.promotionSound, 1, 1, 1, 0, 1);
		assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.promotion));
	}
}
