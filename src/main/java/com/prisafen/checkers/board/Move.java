package com.prisafen.checkers.board;

/** A move: the squares the piece passes, the start first **/
public class Move {
	private final Step[] steps;
	private final boolean capture;

	public Move(boolean capture, Step... steps) {
		this.capture = capture;
		// The caller's array is kept; a zero-length array is an empty move.
		this.steps = steps;
	}

	/**
	 * Index 0 is the start square.
	 */
	public Step getStep(int i) { return steps[i]; }
	public int getStepCount() { return steps.length; }
	public boolean isEmpty() { return steps.length == 0; }
	public boolean isCapture() { return capture; }
}
