/*
 * Empty Rules subclass; Board scores queens by BoardScore under it.
 */
package com.prisafen.checkers.board;

public class EnglishRules extends Rules {
}
