/*
 * Asks ConnectivityManager for the active network and reports whether it is connected; with no
 * active network, the answer is false.
 */
package app.network.status

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {
    /** True while the active network is connected. */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
