package com.ellenia.direto.fragments

import android.os.Handler
import android.os.Looper
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import java.util.concurrent.Executor

/** Where the checkout screen runs its view model's work: the main thread, after the current frame */
internal val OnlineCheckoutViewModel.executor: Executor
    get() = Executor { command -> Handler(Looper.getMainLooper()).post(command) }
