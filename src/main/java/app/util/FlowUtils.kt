@file:JvmName("FlowUtils")

package app.util

import java.io.InputStream
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs block while holding mutex, blocking the calling thread until the mutex is free.
 */
fun withLocked(mutex: Mutex, block: (Mutex) -> Unit) {
  runBlocking {
    mutex.withLock { block(mutex) }
  }
}

fun readAllBytes(input: InputStream): ByteArray = input.readBytes()
