/*
 * Holds a piece's square and kind, fixed at construction, and a moved flag that markMoved can set
 * but nothing clears. The copy constructor carries that flag over; the three-argument constructor
 * starts it false. Equality and hash use only square and kind, so a moved piece still equals a
 * fresh one on the same square, and lists of pieces compare with equals.
 */
package com.oblebex.checkers.board;

import java.io.Serializable;
import java.util.Objects;

public class Piece implements Serializable {
    private final int row;
    private final int column;
    private final Kind kind;
    // Jumped in a capture but not yet taken off the board.
    private boolean moved;

    public enum Kind {
        MAN,
        QUEEN
    }

    public Piece(int row, int column, Kind kind) {
        this.row = row;
        this.column = column;
        this.kind = kind;
        this.moved = false;
    }

    public Piece(Piece p) {
        this(p.row, p.column, p.kind);
        this.moved = p.moved;
    }

    public int getRow() {
        return this.row;
    }

    public int getColumn() {
        return this.column;
    }

    public Kind getKind() {
        return this.kind;
    }

    public void markMoved() {
        this.moved = true;
    }

    public boolean isMoved() {
        return this.moved;
    }

    /**
     * Equal on square and kind.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Piece)) {
            return false;
        }
        Piece p = (Piece) o;
        return this.row == p.row && this.column == p.column && this.kind == p.kind;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.row, this.column, this.kind);
    }
}
