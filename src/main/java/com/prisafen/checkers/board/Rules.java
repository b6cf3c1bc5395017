package com.prisafen.checkers.board;

/** Rules of a checkers variant; the Board tells the variant by the subclass **/
public abstract class Rules {
	/**
	 * Edge length of the square board; variants with another size override it.
	 */
	public int getSize() { return 8; }
}
