/*
 * Keeps a lazily created FIFO of tasks, run one at a time by processNextTask. A use counter
 * decides when a requested shutdown may run.
 */
package coroutines

import kotlinx.coroutines.internal.ArrayQueue

abstract class EventLoop : EventLoopBase() {

    private var useCount = 0L
    private var shutdownRequested = false
    private var queue: ArrayQueue<Task<*>>? = null

    // Unconfined uses are counted in the upper 32 bits.
    fun decrementUseCount(unconfined: Boolean = false) {
        // With one regular and one unconfined use, useCount is 4294967297; removing both brings it
        // to 0, which triggers shutdown if one was requested.
        useCount -= if (unconfined) 4294967296L else 1L
        if (useCount > 0L) return
        if (shutdownRequested) shutdown()
    }

    open fun shutdown() {}

    fun enqueue(task: Task<*>) {
        val queue = queue ?: ArrayQueue<Task<*>>().also { queue = it }
        queue.addLast(task)
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += if (unconfined) 4294967296L else 1L
        if (!unconfined) shutdownRequested = true
    }

    fun processNextTask(): Boolean {
        val queue = queue ?: return false
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    open fun processUnconfinedEvent(): Long {
        // Returns 0 after running a task, or Long.MAX_VALUE when the queue is missing or empty.
        return if (processNextTask()) 0L else Long.MAX_VALUE
    }
}
