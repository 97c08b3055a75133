/*
 * Takes one node of type T and a Next for Done, and returns any value.
 */
package codegen.emit

import runtime.Done
import runtime.chain.Next

interface Emitter<T> {
    fun emit(node: T, chain: Next<in Done>): Any?
}
