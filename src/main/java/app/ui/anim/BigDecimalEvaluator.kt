/*
 * Lets a property animator step between two BigDecimal values.
 */
package app.ui.anim

import android.animation.TypeEvaluator
import java.math.BigDecimal

/**
 * Linear: start + (end - start) * fraction.
 */
class BigDecimalEvaluator : TypeEvaluator<BigDecimal> {
    /**
     * For example, 10 to 20 at fraction 0.25 gives 10 + 10 × 0.25 = 12.50.
     */
    override fun evaluate(fraction: Float, startValue: BigDecimal, endValue: BigDecimal): BigDecimal =
        startValue + (endValue - startValue) * BigDecimal(fraction.toDouble())
}
