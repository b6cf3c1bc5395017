/*
 * An empty Rules subclass; Board gets the default size of 8.
 */
package com.oblebex.checkers.board;

public class EnglishRules extends Rules {
}
