package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.LoginResponse

// The Facebook account still lacks data: the second step asks for it (request 10)
internal class AuthenticationPresenterOnGotFacebookLoginResponseClosure2(private val response: LoginResponse) : (AuthenticationFragment) -> Unit {
    override fun invoke(fragment: AuthenticationFragment) {
        val context = fragment.context ?: return
        fragment.startActivityForResult(IntentsFactory.createSignUpSecondStepIntent(context, response.data?.user), 10)
    }
}
