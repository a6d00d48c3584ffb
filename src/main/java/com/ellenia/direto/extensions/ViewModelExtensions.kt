package com.ellenia.direto.extensions

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.utils.Analytics

// The app's one event tracker
val analytics: Analytics
    get() = DeliveryApplication.getAnalytics() ?: Analytics()
