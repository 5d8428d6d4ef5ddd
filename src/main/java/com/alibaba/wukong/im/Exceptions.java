/*
 * Rethrows throwables: Error and RuntimeException instances leave unchanged, and propagate wraps
 * anything else in a RuntimeException.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.utils.Preconditions;

/**
 * 异常原因转换类
 */
public final class Exceptions {
	private Exceptions() {}

	public static void throwIfUnchecked(Throwable throwable) {
		throwIfInstanceOf(throwable, Error.class);
		throwIfInstanceOf(throwable, RuntimeException.class);
	}
	public static <X extends Throwable> void throwIfInstanceOf(
			final Throwable throwable, final Class<X> declaredType) {
		// sneakyThrow's unchecked cast lets the matching throwable leave without being declared.
		if (throwable != null && declaredType.isInstance(throwable))
			throw Exceptions.<RuntimeException>sneakyThrow(declaredType.cast(throwable));
	}
	
	/**
	 * Never returns normally; the return type lets callers write throw propagate(e).
	 */
	public static RuntimeException propagate(final Throwable throwable) {
		throwIfUnchecked(Preconditions.checkNotNull(throwable));
		// Only checked throwables reach here, since unchecked ones were rethrown above.
		throw new RuntimeException(throwable);
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
