package com.prisafen.checkers.board;

import com.prisafen.checkers.MainActivity;

/** Positional values for English checkers **/
public class BoardScore {
	/**
	 * Positional value of a queen (king) on the 8x8 board, from its own side's point of view:
	 * 10 for each ring it stands in from the edge, so 0 on the edge and 30 in the centre. The board is
	 * point-symmetric, so the value is the same for either side.
	 *
	 * @param queen true: the piece is a queen, the only kind scored here
	 * @param white the piece's side
	 * @throws InvalidBoardException for a square that is not a dark square (x + y even) of the board
	 */
	public static int queenScore(MainActivity.Variant variant, boolean queen, boolean white, int x, int y) throws InvalidBoardException {
		// Off-board squares are refused with light ones, so x and y are 0 to 7 below.
		if (x < 0 || y < 0 || x > 7 || y > 7 || (x + y) % 2 != 0) throw new InvalidBoardException("not a dark square: " + x + "," + y);
		// (3,3) is 3 rings in, so 30; (2,0) touches an edge, so 0.
		return 10 * Math.min(Math.min(x, 7 - x), Math.min(y, 7 - y));
	}
}
