/*
 * An empty Rules subclass, so Board uses the inherited size 8.
 */
package com.prisafen.checkers.board;

public class ThaiRules extends Rules {
}
