/*
 * Empty Rules subclass; Board scores and checks promotion threats differently under it.
 */
package com.prisafen.checkers.board;

public class TurkishRules extends Rules {
}
