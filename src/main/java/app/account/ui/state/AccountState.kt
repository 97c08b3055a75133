/*
 * Stores the logged-out flag in the shared settings under logged_out.
 */
package app.account.ui.state

import app.base.common.util.SpUtils

object AccountState {
    fun setLoggedOut(loggedOut: Boolean) = SpUtils.putBoolean("logged_out", loggedOut)
}
