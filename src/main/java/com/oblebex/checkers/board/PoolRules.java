/*
 * Plain Rules subclass keeping the default size of 8 squares.
 */
package com.oblebex.checkers.board;

public class PoolRules extends Rules {
}
