/*
 * Starts a Russian game when the activity is created. It makes a SoundPool, loads the promotion
 * sound, empties the capture list and puts twelve men per side on a new Board. All fields are
 * static, so the board, sound ID, capture list and start flags are shared with the rest of the app
 * and outlive one activity. The board tests set whiteStarts before a game and expect the turn to
 * follow it.
 */
package com.oblebex.checkers;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;

import com.oblebex.checkers.board.Board;
import com.oblebex.checkers.board.InvalidBoardException;
import com.oblebex.checkers.board.Piece;
import com.oblebex.checkers.board.Piece.Kind;
import com.oblebex.checkers.board.RussianRules;
import com.prisafen.checkers.R;

import java.util.ArrayList;

public class MainActivity extends Activity {
    public static boolean whiteStarts = true;
    public static boolean soundEnabled = true;
    public static SoundPool soundPool;
    public static int promotionSound;
    /** Pieces taken in real moves, each recorded once. */
    public static ArrayList<Piece> capturedPieces = new ArrayList<>();
    public static Board board;

    public enum RuleSet {
        RUSSIAN,
        INTERNATIONAL,
        ENGLISH,
        SPANISH,
        ITALIAN,
        THAI,
        TURKISH,
        CZECH,
        POOL,
        POLISH
    }

    /**
     * Builds a Russian game: men on the dark squares (row + column even) of the first three
     * columns of each side, white on columns 0 to 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundPool = new SoundPool.Builder().build();
        promotionSound = soundPool.load(this, R.raw.promotion, 1);
        // The list is static and would keep captures from an earlier game, so it is emptied before
        // the new board is built.
        capturedPieces.clear();
        ArrayList<Piece> whitePieces = new ArrayList<>();
        ArrayList<Piece> blackPieces = new ArrayList<>();
        for (int c = 0; c < 8; c++) {
            // Starting at c % 2 keeps r + c even; for example, column 1 gives rows 1, 3, 5 and 7.
            for (int r = c % 2; r < 8; r += 2) {
                if (c < 3) {
                    whitePieces.add(new Piece(r, c, Kind.MAN));
                } else if (c > 4) {
                    blackPieces.add(new Piece(r, c, Kind.MAN));
                }
            }
        }
        try {
            board = new Board(new RussianRules(), whitePieces, blackPieces);
        } catch (InvalidBoardException e) {
            // onCreate cannot throw the checked exception, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
