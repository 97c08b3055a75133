package runtime

/**
 * The one value that tells a rule has completed.
 */
class Done private constructor() {
    companion object {
        @JvmField
        val INSTANCE = Done()
    }
}
