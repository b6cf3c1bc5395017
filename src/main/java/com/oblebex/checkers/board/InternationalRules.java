/*
 * Raises the board size to 10; all else stays as inherited.
 */
package com.oblebex.checkers.board;

public class InternationalRules extends Rules {
    @Override
    public int getBoardSize() {
        return 10;
    }
}
