/*
 * An empty Rules subclass, so Board uses the inherited size 8.
 */
package com.oblebex.checkers.board;

public class ThaiRules extends Rules {
}
