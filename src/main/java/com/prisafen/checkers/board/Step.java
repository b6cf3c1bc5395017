package com.prisafen.checkers.board;

/** One square of a move **/
public class Step {
	private final int x, y;

	/**
	 * x and y are taken as given; no bounds are checked.
	 */
	public Step(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() { return x; }
	public int getY() { return y; }
}
