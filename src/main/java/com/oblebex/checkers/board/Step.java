/*
 * Immutable row and column of one square; no range or dark-square check is made here.
 */
package com.oblebex.checkers.board;

/**
 * One square of a move.
 */
public class Step {
    private final int row;
    private final int column;

    public Step(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return this.row;
    }

    public int getColumn() {
        return this.column;
    }
}
