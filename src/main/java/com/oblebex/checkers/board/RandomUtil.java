/*
 * One shared Random for the package; nextInt throws IllegalArgumentException unless bound is
 * positive.
 */
package com.oblebex.checkers.board;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * A random int in [0, bound).
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
