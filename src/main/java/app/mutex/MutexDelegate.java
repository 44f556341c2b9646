package app.mutex;

import l9.b_2;

import w8.h_2;

/**
 * Forwards both operations unchanged to the wrapped mutex and keeps no state of its own.
 */
public final class MutexDelegate implements b_2 {

	public final b_2 delegate;
      
	public MutexDelegate(b_2 mutex) {
		h_2.e(mutex, "mutex");
		delegate = mutex;
	}
      
	@Override
	public void a(Object owner) {
		delegate.a(owner);
	}
      
	@Override
	public Object b(p8.d continuation) {
		return delegate.b(continuation);
	}
}
