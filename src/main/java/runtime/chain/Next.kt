package runtime.chain

/**
 * What a rule hands its result on to.
 */
interface Next<T>
