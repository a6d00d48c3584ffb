package com.ellenia.direto.holders

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.ellenia.direto.base.DeliveryApplication

// Shows a toast from any thread, with the application as context
internal fun toastFailsafe(@StringRes message: Int, duration: Int) {
    val app = DeliveryApplication.getInstance() ?: return
    val show = Runnable { Toast.makeText(app, message, duration).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
}
