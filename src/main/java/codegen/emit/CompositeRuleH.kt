/*
 * Abstract rule over any value; its children and Fallback are lateinit and must be assigned before
 * apply.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next
import runtime.func.ops.Fallback

abstract class CompositeRuleH : Rule<Any?> {
    lateinit var children: Array<Rule<*>>
    lateinit var fallback: Fallback

    abstract override fun apply(emitter: Emitter<in Any?>, next: Next<in Done>): Any?
}
