package runtime.func.ops

/**
 * An empty interface that declares no members for implementers.
 */
interface Guard
