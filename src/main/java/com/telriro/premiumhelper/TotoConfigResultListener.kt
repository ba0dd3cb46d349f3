/*
 * Records the toto config fetch with the startup tracker and writes false into the shared
 * BooleanRef, whatever outcome is passed in.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.PHResult
import kotlin.jvm.internal.Ref

internal class TotoConfigResultListener(
    private val result: Ref.BooleanRef
) : (PHResult.Outcome) -> Unit {
    override fun invoke(ignored: PHResult.Outcome) {
        StartupPerformanceTracker
            .getInstance()
            .onTotoConfigFetched()
        result.element = false
    }
}
