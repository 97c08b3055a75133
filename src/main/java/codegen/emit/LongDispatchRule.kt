/*
 * Abstract rule over Long values; subclasses implement apply with an emitter accepting Long.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next

abstract class LongDispatchRule : Rule<Long> {
    abstract override fun apply(emitter: Emitter<in Long>, next: Next<in Done>): Any?
}
