/*
 * Runs MainActivity under Robolectric and checks the opening left in the static board. It expects
 * an empty capture list, white to move, an 8-square board, twelve men a side and no queens. It
 * also checks each square's colour and that the loaded sound ID plays the promotion resource.
 */
package com.oblebex.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.oblebex.checkers.board.Board;
import com.oblebex.checkers.board.Piece;
import com.oblebex.checkers.board.Piece.Kind;
import com.prisafen.checkers.R;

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
        // Seeds a capture first, so the emptiness check below proves onCreate clears the shared
        // list.
        MainActivity.capturedPieces.add(new Piece(0, 0, Kind.MAN));
        Robolectric.buildActivity(MainActivity.class).setup();
        Board board = MainActivity.board;
        assertTrue(MainActivity.capturedPieces.isEmpty());
        assertTrue(board.getWhiteTurn());
        assertEquals(8, board.getBoardSize());
        assertEquals(12, board.getWhitePieces().size());
        assertEquals(12, board.getBlackPieces().size());
        assertFalse(board.hasWhiteQueen() || board.hasBlackQueen());
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                // The expected colour is none on light squares or columns 3 and 4, white below
                // column 3 and black above.
                Board.Color expected = (r + c) % 2 != 0 || c == 3 || c == 4 ? null : c < 3 ? Board.Color.WHITE : Board.Color.BLACK;
                assertEquals(expected, board.getColorAt(r, c));
            }
        }
        MainActivity.soundPool.play(MainActivity.promotionSound, 1, 1, 1, 0, 1);
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.promotion));
    }
}
