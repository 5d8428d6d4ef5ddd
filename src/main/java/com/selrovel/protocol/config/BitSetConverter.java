/*
 * Converts between a long and a BitSet where bit i stands for 2^i, e.g. 5 ↔ {0, 2}. Because
 * toBitSet uses >>>, negative values end after at most 64 shifts.
 */
package com.selrovel.protocol.config;

import java.util.BitSet;

public class BitSetConverter {

	public static long toLong(BitSet bitSet) {
		long l = 0;
		for (int i = 0; i < bitSet.length(); i++) {
			// 使用左位移运算符（Shift Left）
			l += bitSet.get(i) ? (1L << i) : 0L;
		}
		return l;
	}

	public static BitSet toBitSet(long l) {
		BitSet bitSet = new BitSet();
		int i = 0;
		// 使用无符号右位移运算符（Unsigned
		// Right Shift）
		while (l != 0) {
			if (l % 2 != 0) {
				bitSet.set(i);
			}
			l = l >>> 1;
			i++;
		}
		return bitSet;
	}
}
