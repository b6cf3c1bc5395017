/*
 * Holds a piece's square and type, fixed at construction, and a beated flag that setBeated sets
 * and isBlocked reports; nothing clears it. The copy constructor carries the flag over, and
 * equality and hash ignore it. Coordinates are stored as bytes, so the constructor's casts wrap
 * values above 127.
 */
package com.prisafen.checkers.board;

import java.io.Serializable;
import java.util.Objects;

public class Piece implements Serializable {
	public enum PieceType { MAN, QUEEN }

	private final byte x, y;
	private final PieceType type;
	// Jumped in a capture but not yet removed from the board
	private boolean beated = false;

	public Piece(int x, int y, PieceType type) {
		this.x = (byte) x;
		this.y = (byte) y;
		this.type = type;
	}

	public Piece(Piece piece) {
		this(piece.x, piece.y, piece.type);
		beated = piece.beated;
	}

	public byte getX() { return x; }
	public byte getY() { return y; }
	public PieceType getType() { return type; }
	public void setBeated() { beated = true; }
	public boolean isBlocked() { return beated; }

	/** Same square and type **/
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Piece)) return false;
		Piece piece = (Piece) o;
		return x == piece.x && y == piece.y && type == piece.type;
	}

	@Override
	public int hashCode() { return Objects.hash(x, y, type); }
}
