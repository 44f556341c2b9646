package androidx.lifecycle

import android.os.Bundle

/**
 * Saved-state provider that writes out the previously held state together with the current state
 * of every `SavedStateHandle` kept by the scope's `SavedStateHandlesVM`.
 */
class SavedStateHandlesProvider(savedStateRegistry: c1.b_2, viewModelStoreOwner: d0_2) : c1.b_2.b_3
{
    @JvmField
    val a = savedStateRegistry

    @JvmField
    val d: Lazy<z> = lazy {
        val initializers = ArrayList<y0.e_2<*>>()
        initializers.add(y0.e_2(z::class.java))
        val factory = y0.b_2(*initializers.toTypedArray())
        b0_2(viewModelStoreOwner, factory).b(z::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM")
    }

    // Reset whenever the state is saved.
    @JvmField
    var b = false

    // Previously held state, copied into every saved bundle.
    @JvmField
    var c: Bundle? = null

    override fun a(): Bundle =
        Bundle().apply{
            // The earlier state goes in first, so a handle saved under the same key replaces it.
            c?.let{ putAll(it) }

            for ((key, value) in d.value.c) {
                val savedState = value.e.a()
                // Empty handle state is skipped, so any earlier value for that key is kept.
                if (savedState != Bundle.EMPTY) {
                    putBundle(key, savedState)
                }
            }
            b = false
        }
}
