package com.ellenia.direto.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ellenia.direto.fragments.StoreParentFragment

class StoreActivity : LoginActivity() {

	// Push and deep-link intents carry only the store and the voucher or drop-off, without a fragment name
	override fun createMainFragment(): Fragment {
		val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, StoreParentFragment::class.java.name)
		fragment.arguments = intent?.extras ?: Bundle()
		return fragment
	}
}
