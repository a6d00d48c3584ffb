package com.ellenia.direto.holders

import android.app.Activity
import android.view.View
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.SearchCategoryRow

// A category picked in the search goes back to the menu, which scrolls to it
internal class CategoryHolderOnBindClosure(private val holder: CategoryHolder, private val row: SearchCategoryRow) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = holder.fragment.activity ?: return
        activity.setResult(Activity.RESULT_OK, IntentsFactory.createCategoryResultIntent(row.category))
        activity.finish()
    }
}
