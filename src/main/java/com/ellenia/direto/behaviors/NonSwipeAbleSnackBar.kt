package com.ellenia.direto.behaviors

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

// Keeps a snackbar from being swiped away (its action must stay reachable)
class NonSwipeAbleSnackBar : BaseTransientBottomBar.Behavior() {

    override fun canSwipeDismissView(child: View): Boolean = false
}
