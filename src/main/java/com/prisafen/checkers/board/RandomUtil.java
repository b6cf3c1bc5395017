/*
 * One shared Random; nextInt throws IllegalArgumentException unless bound is positive.
 */
package com.prisafen.checkers.board;

import java.util.Random;

public class RandomUtil {
	private static final Random random = new Random();

	/** Random int in [0, bound) **/
	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}
}
