/*
 * Hands out numbers from one generator seeded when the class loads.
 */
package com.zalvelin.chaojilaoshia.util;

import java.util.Random;

public class TextUtil {
	private static Random random = new Random();

	// 0 到 99 的随机数
	public static int getRandomNum() {
		return random.nextInt(100);
	}
}
