/*
 * Abstract rule over any value; its children and Guard fallback are lateinit, so reading either
 * unassigned throws.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next
import runtime.func.ops.Guard

abstract class CompositeRuleE : Rule<Any?> {
    lateinit var children: Array<Rule<*>>
    lateinit var fallback: Guard

    abstract override fun apply(emitter: Emitter<in Any?>, next: Next<in Done>): Any?
}
