/*
 * Holds a move's steps and capture flag. The varargs array is kept, not copied, and a Move built
 * with no steps reports isEmpty.
 */
package com.oblebex.checkers.board;

/**
 * The squares a piece passes, the start first.
 */
public class Move {
    private final Step[] steps;
    private final boolean capture;

    public Move(boolean capture, Step... steps) {
        this.capture = capture;
        this.steps = steps;
    }

    public Step getStep(int i) {
        return this.steps[i];
    }

    public int size() {
        return this.steps.length;
    }

    public boolean isEmpty() {
        return this.steps.length == 0;
    }

    public boolean isCapture() {
        return this.capture;
    }
}
