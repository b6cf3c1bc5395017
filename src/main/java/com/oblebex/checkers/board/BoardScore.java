package com.oblebex.checkers.board;

import com.oblebex.checkers.MainActivity.RuleSet;

/**
 * Positional values for English checkers.
 */
public class BoardScore {
    /**
     * Positional value of a queen (king) on the 8x8 board, from its own side's point of view: 10
     * for each ring it stands in from the edge, so 0 on the edge and 30 in the centre. The board is
     * point-symmetric, so the value is the same for either side.
     *
     * @param queen true: the piece is a queen, the only kind scored here
     * @param white the piece's side
     * @throws InvalidBoardException for a square that is not a dark square (row + column even)
     */
    public static int score(RuleSet variant, boolean queen, boolean white, int row, int column) throws InvalidBoardException {
        // Off-board squares are refused together with light ones, so row and column are always 0
        // to 7 below.
        if (row < 0 || column < 0 || row > 7 || column > 7 || (row + column) % 2 != 0) {
            throw new InvalidBoardException("not a dark square: " + row + "," + column);
        }
        // Rings from the nearest edge: (3,3) gives 3, so 30; (2,0) touches an edge, so 0.
        return 10 * Math.min(Math.min(row, 7 - row), Math.min(column, 7 - column));
    }
}
