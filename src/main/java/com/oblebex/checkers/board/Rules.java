package com.oblebex.checkers.board;

/**
 * Rules of a checkers variant. Board tells the variant by the subclass.
 */
public abstract class Rules {
    public int getBoardSize() {
        // Edge length of the square board; variants with another size override it.
        return 8;
    }
}
