/*
 * Abstract rule over any value; its children and Combiner fallback are lateinit, so both must be
 * set before use.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next
import runtime.func.ops.Combiner

abstract class CompositeRuleC : Rule<Any?> {
    lateinit var children: Array<Rule<*>>
    lateinit var fallback: Combiner

    abstract override fun apply(emitter: Emitter<in Any?>, next: Next<in Done>): Any?
}
