/*
 * Empty Rules subclass; MainActivity starts every new game with it.
 */
package com.oblebex.checkers.board;

public class RussianRules extends Rules {
}
