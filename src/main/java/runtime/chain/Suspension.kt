package runtime.chain

class Suspension private constructor() {
    object Markers {
        private val SUSPENDED = Suspension()

        /**
         * The one suspension marker, compared by identity.
         */
        @JvmStatic
        fun suspended(): Any = SUSPENDED
    }
}
