/*
 * Locks the mutex, runs the block on a MutexDelegate wrapping it, and unlocks in finally, even
 * when the block throws.
 */
package mutex

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import app.mutex.MutexDelegate

suspend fun Mutex.withLocked(block: MutexDelegate.() -> Unit) {
  coroutineScope {
    lock()

    try {
      block(MutexDelegate(this@withLocked))
    } finally {
      unlock()
    }
  }
}
