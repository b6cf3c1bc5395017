/*
 * Adds no behaviour to Rules; the board stays 8 squares wide.
 */
package com.oblebex.checkers.board;

public class SpanishRules extends Rules {
}
