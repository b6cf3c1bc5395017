/*
 * Adds nothing to Rules, so the board size stays 8.
 */
package com.oblebex.checkers.board;

public class CzechRules extends Rules {
}
