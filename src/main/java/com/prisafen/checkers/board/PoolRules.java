/*
 * Plain Rules subclass keeping the default size of 8 squares.
 */
package com.prisafen.checkers.board;

public class PoolRules extends Rules {
}
