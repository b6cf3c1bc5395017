/*
 * Starts a Russian game when the activity is created. It makes a SoundPool, loads the promotion
 * sound, empties the capture list and puts twelve men per side on a new Board. The fields are
 * static and shared with the board code; the board tests turn soundOn off to silence crowning and
 * set whiteFirst to choose who moves first.
 */
package com.prisafen.checkers;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;

import com.prisafen.checkers.board.Board;
import com.prisafen.checkers.board.InvalidBoardException;
import com.prisafen.checkers.board.Piece;
import com.prisafen.checkers.board.RussianRules;

import java.util.ArrayList;

public class MainActivity extends Activity {
	public enum Variant { RUSSIAN, INTERNATIONAL, ENGLISH, SPANISH, ITALIAN, THAI, TURKISH, CZECH, POOL, POLISH }

	public static boolean whiteFirst = true;
	public static boolean soundOn = true;
	public static SoundPool soundPool;
	public static int promotionSound;
	/** Pieces taken in real moves, each recorded once **/
	public static ArrayList<Piece> capturedPieces = new ArrayList<>();
	public static Board board;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundPool = new SoundPool.Builder().build();
		promotionSound = soundPool.load(this, R.raw.promotion, 1);
		capturedPieces.clear();
		// Russian starting position: men on the dark squares (x + y even) of the first three rows of each side
		ArrayList<Piece> whiteList = new ArrayList<>(), blackList = new ArrayList<>();
		for (int y = 0; y < 8; y++) {
			// Starting x at y % 2 keeps x + y even; for example, y = 1 gives x = 1, 3, 5 and 7.
			for (int x = y % 2; x < 8; x += 2) {
				if (y < 3) whiteList.add(new Piece(x, y, Piece.PieceType.MAN));
				else if (y > 4) blackList.add(new Piece(x, y, Piece.PieceType.MAN));
			}
		}
		try { board = new Board(new RussianRules(), whiteList, blackList); }
		catch (InvalidBoardException e) { throw new IllegalStateException(e); }
	}
}
