/*
 * Handles the change-password response for an open dialog. A non-Success status writes the server
 * message into the dialog's error view and leaves the dialog open for another try. Success shows a
 * toast and cancels the dialog. A request error shows a generic error toast without closing it.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.R
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.utils.OnNextSubscriber

class ProfilePresenterOnChangePasswordClosure(private val presenter: ProfilePresenter, private val dialogView: View, private val dialog: AlertDialog) : OnNextSubscriber<Any?>() {
    override fun onNext(o: Any?) {
        val response = o as BasicResponse
        if (response.statusType != BaseResponseOld.Status.Success) {
            dialogView.findViewById<TextView>(R.id.error_message).text = response.message
            dialogView.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
        } else {
            presenter.whenViewIsAttached {
                Toast.makeText(it.context, com.ellenia.kandoSushi.R.string.password_changed_successfully, Toast.LENGTH_SHORT).show()
            }
            // The cancel runs outside the whenViewIsAttached block, so closing the dialog does not
            // depend on that call.
            dialog.cancel()
        }
    }

    override fun onError(e: Throwable?) {
        presenter.whenViewIsAttached {
            Toast.makeText(it.context, com.ellenia.kandoSushi.R.string.generic_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCompleted() {
        presenter.whenViewIsAttached(ChangePasswordCompletedAction)
    }
}
