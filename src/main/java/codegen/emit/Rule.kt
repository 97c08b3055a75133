package codegen.emit

import runtime.Done
import runtime.chain.Next

/**
 * Applied with an emitter that accepts T and a Next for Done.
 */
interface Rule<T> {
    fun apply(emitter: Emitter<in T>, next: Next<in Done>): Any?
}
