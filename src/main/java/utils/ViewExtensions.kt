/*
 * Click without the view argument; hide removes the view from layout.
 */
package utils

import android.view.View

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.hide() {
    visibility = View.GONE
}
