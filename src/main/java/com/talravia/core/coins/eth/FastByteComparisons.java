/*
 * Compares byte arrays lexicographically as unsigned bytes. compareTo passes each call to a
 * comparer chosen once, when the holder class initializes. That comparer is the first enum
 * constant of a nested class named UnsafeComparer, loaded by reflection, or the pure Java enum if
 * loading fails.
 */
package com.talravia.core.coins.eth;

public abstract class FastByteComparisons {
	/**
	 * Lexicographically compare two byte arrays.
	 */
	public static int compareTo(byte[] buffer1, int offset1, int length1,
			byte[] buffer2, int offset2, int length2) {
		return LexicographicalComparerHolder.BEST_COMPARER.compareTo(buffer1,
				offset1, length1, buffer2, offset2, length2);
	}
	
	interface Comparer<T> {
		public abstract int compareTo(T buffer1, int offset1, int length1,
				T buffer2, int offset2, int length2);
	}

	private static Comparer<byte[]> lexicographicalComparerJavaImpl() {
		return LexicographicalComparerHolder.PureJavaComparer.INSTANCE;
	}

	static class LexicographicalComparerHolder {
		static final String UNSAFE_COMPARER_NAME = LexicographicalComparerHolder.class.getName()
				+ "$UnsafeComparer";

		/**
		 * Set during class initialization, so the choice is made once, on first use, and kept for
		 * the life of the class loader.
		 */
		static final Comparer<byte[]> BEST_COMPARER = getBestComparer();

		private LexicographicalComparerHolder() {
		}

		static Comparer<byte[]> getBestComparer() {
			try {
				Class<?> theClass = Class.forName(UNSAFE_COMPARER_NAME);
				@SuppressWarnings("unchecked")
				Comparer<byte[]> comparer = (Comparer<byte[]>) theClass.getEnumConstants()[0];
				return comparer;
			} catch (Throwable t) {
				return lexicographicalComparerJavaImpl();
			}
		}

		enum PureJavaComparer implements Comparer<byte[]> {
			INSTANCE;

			@Override
			public int compareTo(byte[] buffer1, int offset1, int length1,
					byte[] buffer2, int offset2, int length2) {
				// Same array, offset and length means the same bytes, so the scan is skipped.
				if (buffer1 == buffer2 && offset1 == offset2 && length1 == length2)
					return 0;

				int end1 = offset1 + length1;
				int end2 = offset2 + length2;
				for (int i = offset1, j = offset2; i < end1 && j < end2; ++i, ++j) {
					// Masking gives values 0 to 255. Thus 0x80 becomes 128 and sorts after 0x7f
					// (127); without the mask it would be -128.
					int a = (buffer1[i] & 0xff);
					int b = (buffer2[j] & 0xff);
					if (a != b) {
						return a - b;
					}
				}
				// When one range is a prefix of the other, the shorter sorts first. For example,
				// {1,2} against {1,2,3} gives 2 - 3 = -1.
				return length1 - length2;
			}
		}
	}

	public static boolean equal(byte[] a1, byte[] a2) {
		// The length check short-circuits, so arrays of different lengths are never scanned. A
		// null argument throws NullPointerException.
		return a1.length == a2.length && compareTo(a1, 0, a1.length, a2, 0, a2.length) == 0;
	}
}
