package com.alibaba.wukong.im;

/**
 * <pre>
 * Base 62 encoding<br>
 * Digits: 0-9a-zA-Z (62)
 * </pre>
 */
public class Base62 {
	/**
	 * Digit order fixes the encoding: 0-9 map to 0-9, a-z to 10-35 and A-Z to 36-61.
	 */
	private static final char[] DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	private static final int BASE = DIGITS.length;
	/**
	 * Indexed by character code. Size 123 covers up to 'z' (122).
	 */
	private static final int[] DECODE_TABLE = new int[123];

	static {
		for (int i = 0; i < 122; i++) {
			DECODE_TABLE[i] = -1;
		}

		for (int i = 0; i < BASE; i++) {
			DECODE_TABLE[DIGITS[i]] = i;
		}
	}

	/**
	 * Encodes specified number into base 62.
	 * 
	 * @param num
	 *            number
	 * @return String
	 * @throws IllegalArgumentException if num is negative
	 */
	public static String encode(long num) {
		if (num >= 0) {
			if (num == 0) {
				return "0";
			} else {
				StringBuilder sb = new StringBuilder();

				while (num != 0){
					sb.append(DIGITS[(int) (num % BASE)]);
					num /= BASE;
				}
				return sb.reverse().toString();
			}
		}

		throw new IllegalArgumentException("Number(Base62) must be positive: " + num);
	}

}
