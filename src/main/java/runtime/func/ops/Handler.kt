package runtime.func.ops

/**
 * A two-argument function interface that can be written as a lambda, taking inputs A and B and
 * returning R.
 */
fun interface Handler<in A, in B, out R> {
    fun invoke(a: A, b: B): R
}
