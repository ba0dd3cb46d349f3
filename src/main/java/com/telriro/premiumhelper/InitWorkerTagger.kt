/*
 * Function object that passes the string "InitWorker" to its argument's a method.
 */
package com.telriro.premiumhelper

import androidx.work.multiprocess.p_2

internal object InitWorkerTagger : (p_2) -> Unit {
    override fun invoke(context: p_2) {
        context.a("InitWorker")
    }
}
