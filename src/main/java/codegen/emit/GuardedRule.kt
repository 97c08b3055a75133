/*
 * Wraps a handler as a rule: applySafely calls it with the emitter and next, then reports either
 * suspension or Done.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next
import runtime.chain.Suspension
import runtime.func.ops.Handler

class GuardedRule<T>(
    handler: Handler<Emitter<in T>, Next<in Done>, Any?>
) : AbstractRule<T>() {
    @JvmField
    val handler: Handler<Emitter<in T>, Next<in Done>, Any?> = handler

    override fun applySafely(emitter: Emitter<in T>, next: Next<in Done>): Any? {
        val result = handler.invoke(emitter, next)
        // The suspension marker is passed through; anything else counts as completion.
        if (result === Suspension.Markers.suspended()) {
            return result
        }
        return Done.INSTANCE
    }
}
