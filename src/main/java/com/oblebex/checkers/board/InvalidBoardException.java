/*
 * Checked exception for a rejected position, from Board or BoardScore.
 */
package com.oblebex.checkers.board;

public class InvalidBoardException extends Exception {
    public InvalidBoardException(String message) {
        super(message);
    }
}
