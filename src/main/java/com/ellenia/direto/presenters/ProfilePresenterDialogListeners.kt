package com.ellenia.direto.presenters

import android.content.DialogInterface

// Buttons of the profile's input dialogs; the OK buttons are taken over once shown, to validate first
internal val changePasswordOkListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
internal val changePasswordCancelListener = DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }
internal val editAddressOkListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
internal val editAddressCancelListener = DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }
