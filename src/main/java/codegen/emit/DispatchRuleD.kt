/*
 * Abstract rule over any value; subclasses implement apply from an emitter and Next.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next

abstract class DispatchRuleD : Rule<Any?> {
    abstract override fun apply(emitter: Emitter<in Any?>, next: Next<in Done>): Any?
}
