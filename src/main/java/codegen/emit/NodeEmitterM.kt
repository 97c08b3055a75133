/*
 * Abstract emitter over any node; subclasses implement emit from the node and a Next chain.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next

abstract class NodeEmitterM : Emitter<Any?> {
    abstract override fun emit(node: Any?, chain: Next<in Done>): Any?
}
