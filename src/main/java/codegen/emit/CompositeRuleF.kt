/*
 * Abstract rule over any value; its children and Handler fallback are lateinit, so reading either
 * unassigned throws.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next
import runtime.func.ops.Handler

abstract class CompositeRuleF : Rule<Any?> {
    lateinit var children: Array<Rule<*>>
    lateinit var fallback: Handler<*, *, *>

    abstract override fun apply(emitter: Emitter<in Any?>, next: Next<in Done>): Any?
}
