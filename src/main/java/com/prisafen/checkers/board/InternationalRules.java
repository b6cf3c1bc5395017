/*
 * Raises the board size to 10; all else stays as inherited.
 */
package com.prisafen.checkers.board;

public class InternationalRules extends Rules {
	@Override
	public int getSize() { return 10; }
}
