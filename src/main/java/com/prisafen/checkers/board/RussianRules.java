/*
 * Empty Rules subclass; MainActivity starts every new game with it.
 */
package com.prisafen.checkers.board;

public class RussianRules extends Rules {
}
