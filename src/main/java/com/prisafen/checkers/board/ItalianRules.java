/*
 * Empty Rules subclass whose board size is the inherited 8.
 */
package com.prisafen.checkers.board;

public class ItalianRules extends Rules {
}
