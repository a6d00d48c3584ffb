/*
 * Sets up the main delivery screen: onCreate passes the launching intent to WebserviceHelper, the
 * MainActivity style is applied from getTheme, onPreCreate and createMainFragment, and the main
 * fragment is a MainAddressFragment created through DeliveryFragment.instantiate.
 */
package com.ellenia.direto.activities

import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryFragment
import com.ellenia.direto.fragments.MainAddressFragment
import com.ellenia.direto.helpers.WebserviceHelper
import com.ellenia.kandoSushi.R

class MainActivity : DeliveryActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val intent = intent
		WebserviceHelper.handleIntent(intent)
	}

	override fun getTheme(): Resources.Theme {
		val theme = super.getTheme()
		// The style is applied with force set to true on every getTheme call, so its attributes
		// override those of the base theme.
		theme.applyStyle(R.style.MainActivity, true)
		return theme
	}

	override fun onPreCreate() {
		setTheme(R.style.MainActivity)
	}

	override fun createMainFragment(): Fragment {
		setTheme(R.style.MainActivity)
		val mainFragment = MainAddressFragment::class.java
		val fragment = DeliveryFragment.instantiate(this, mainFragment.name)
		// The fragment gets an empty arguments bundle, so its arguments are non-null.
		fragment.arguments = Bundle()
		return fragment
	}
}
