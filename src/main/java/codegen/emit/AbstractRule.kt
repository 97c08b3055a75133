/*
 * A base Rule whose apply passes straight to applySafely, which each subclass supplies.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next

abstract class AbstractRule<T> : Rule<T> {
    override fun apply(emitter: Emitter<in T>, next: Next<in Done>): Any? = applySafely(emitter, next)

    protected abstract fun applySafely(emitter: Emitter<in T>, next: Next<in Done>): Any?
}
