/*
 * Empty Rules subclass; Board checks promotion threats straight ahead under it.
 */
package com.oblebex.checkers.board;

public class TurkishRules extends Rules {
}
