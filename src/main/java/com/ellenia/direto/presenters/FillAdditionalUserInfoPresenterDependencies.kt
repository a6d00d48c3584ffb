package com.ellenia.direto.presenters

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.repositories.UserRepository

// What FillAdditionalUserInfoPresenter works with: the app's backend client and the stored user
internal fun createWebservices(): Webservices = DeliveryApplication.getInstance().webservices

internal fun createUserRepository(): UserRepository = UserRepository()
