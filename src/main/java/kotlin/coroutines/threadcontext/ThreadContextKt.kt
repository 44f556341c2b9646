package kotlin.coroutines.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol
import kotlin.coroutines.CoroutineContext

@PublishedApi
internal val NO_THREAD_ELEMENTS: Symbol = Symbol("NO_THREAD_ELEMENTS")

/**
 * Restores thread context that was previously updated with [updateThreadContext] function.
 * [oldState] is the value returned by the [updateThreadContext] function.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
  // NO_THREAD_ELEMENTS means no element was updated, so there is nothing to restore.
  val result =
      if (oldState === NO_THREAD_ELEMENTS) {
        // very fast path when there are no thread context elements
        false to oldState
      } else {
        if (oldState is ThreadContextState) {
          // slow path when multiple thread context elements have to be restored
          for (i in oldState.elements.indices.reversed()) {
            val element = oldState.elements[i]!!
            element.restoreThreadContext(context, oldState.values[i])
          }
          return
        }
        // A non-sentinel, non-state value came from the single element's update; the first
        // ThreadContextElement in fold order is that element.
        val element =
            context.fold<ThreadContextElement<Any?>?>(null) { found, element ->
                  found
                      ?: if (element is ThreadContextElement<*>) {
                        element as? ThreadContextElement<Any?>
                      } else {
                        found
                      }
                } as ThreadContextElement<Any?>
        true to element
      }

  if (result.first) {
    val threadContextElement = result.second as ThreadContextElement<Any?>
    threadContextElement.restoreThreadContext(context, oldState)
  }
}

/**
 * Updates the thread context of the [ThreadContextElement]s found in [context].
 * [oldState] is a previously computed element count, or `null` to count the elements first.
 * The returned value has to be passed to [restoreThreadContext].
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
  val oldStateComputedValue =
      if (oldState == null) {
        // compute the initial state
        countThreadElements(context)
      } else {
        oldState
      }
  // The counted state is 0 when there are no elements, an Int of at least 2 when there are
  // several, and otherwise the single element itself.
  return when {
    // fast path #1 -- no thread context elements
    oldStateComputedValue == 0 -> NO_THREAD_ELEMENTS
    oldStateComputedValue is Int -> {
      // multiple context elements -> use state object
      return ThreadContextState(context, oldStateComputedValue).let { threadContextState ->
        context.fold(threadContextState) { tcState, element ->
          if (element is ThreadContextElement<*>) {
            val tce = element as ThreadContextElement<Any?>
            val index = tcState.index
            tcState.values[index] = tce.updateThreadContext(tcState.context)
            // Entries are filled in fold order, and restoreThreadContext walks them backwards.
            tcState.index = index + 1
            tcState.elements[index] = tce
            tcState
          } else tcState
        }
      }
    }
    else -> {
      // slow path #2 -- a single element as state
      (oldStateComputedValue as ThreadContextElement<Any?>).updateThreadContext(context)
    }
  }
}

private fun countThreadElements(context: CoroutineContext): Any =
    context.fold<Any?>(0) { count, element ->
      if (element is ThreadContextElement<*>) {
        // A non-Int count is the lone element found so far, so this element makes two: 0, then
        // element, then 2.
        val oldValue = count as? Int ?: 1 /* init with one element */
        if (oldValue == 0) element else oldValue + 1
      } else {
        count
      }
    }!!
