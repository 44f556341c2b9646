/*
 * Wraps a coroutine Mutex so it can be passed around as a separate object, while owner checks and
 * suspension stay with the wrapped instance.
 */
package app.mutex;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.selects.SelectClause2;
import kotlinx.coroutines.sync.Mutex;

/**
 * Forwards every operation unchanged to the wrapped mutex and keeps no state of its own.
 */
public final class MutexDelegate implements Mutex {

	public final Mutex delegate;
      
	public MutexDelegate(Mutex mutex) {
		// Rejects a null mutex when the wrapper is built rather than on first use.
		Intrinsics.checkNotNullParameter(mutex, "mutex");
		delegate = mutex;
	}
      
	@Override
	public void unlock(Object owner) {
		delegate.unlock(owner);
	}
      
	@Override
	public Object lock(Object owner, Continuation<? super Unit> continuation) {
		// Returns the delegate's result as is, so a COROUTINE_SUSPENDED marker still suspends the
		// caller.
		return delegate.lock(owner, continuation);
	}

	@Override
	public boolean isLocked() {
		return delegate.isLocked();
	}

	@Override
	public boolean tryLock(Object owner) {
		return delegate.tryLock(owner);
	}

	@Override
	public boolean holdsLock(Object owner) {
		return delegate.holdsLock(owner);
	}

	@Override
	public SelectClause2<Object, Mutex> getOnLock() {
		return delegate.getOnLock();
	}
}
