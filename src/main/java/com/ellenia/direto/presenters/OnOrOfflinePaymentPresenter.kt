/*
 * Drives OnOrOfflinePaymentFragment from the current store: when the store arrives it either
 * reports that there is no payment method, or it loads the user's saved cards and watches the
 * store's address. The card reply from the web service decides whether the fragment shows a
 * swipeable card pager or the plain card-entry preview. Every UI change goes through withView. The
 * loaded cards are kept in a field, so onUseCardClicked can later map a pager position to a card
 * and open the card-selected screen with a shared-element transition. That method relies on
 * loadUserCards having filled the list first.
 */
package com.ellenia.direto.presenters

import android.os.Build
import android.os.Bundle
import android.transition.Explode
import android.transition.TransitionSet
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragmentShowCardsAdapterClosure
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragmentShowCardsClosure
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.CardsResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersButton
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import com.viewpagerindicator.CirclePageIndicator

class OnOrOfflinePaymentPresenter : SimplePresenter<OnOrOfflinePaymentFragment>() {

    private val storeRepository: StoreRepository by lazy {
        StoreRepository()
    }

    /**
     * Resolved lazily from the store id in AppSettings, on first access in onCreate.
     */
    private val storeLiveData: LiveData<Store> by lazy {
        storeRepository.getStore(AppSettings.default.storeId)
    }

    private val mAddressRepository: AddressRepository
            by lazy { AddressRepository() }

    /**
     * Set only by a successful, non-empty card reply. onUseCardClicked indexes it by pager
     * position, so it must hold the same list the adapter was built with.
     */
    private var cards: List<Card> = emptyList()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        CachedLiveData(storeLiveData).observe(this, Observer {
            when {
                it == null -> return@Observer
                // The flags are nullable, so only an explicit false on both counts as no payment
                // method. A null flag falls through to card loading and the address listener.
                it.onlinePaymentAvailable == false && it.offlinePaymentAvailable == false ->
                    withView(createNoPaymentMethodsAction())
                else -> {
                    loadUserCards(it)
                    setupAddressListener(it)
                }
            }
        })
    }

    private fun setupAddressListener(store: Store) {
        // Only an explicit false skips the address. A null offline flag still subscribes to the
        // store's address.
        if (store.offlinePaymentAvailable == false) {
            withView(showPayOnlineOnlyAction())
        } else {
            mAddressRepository.getAddress(store.storeId)
                    .observe(this, OnOrOfflinePaymentPresenterSetupAddressListenerClosure2(this))
        }
    }

    private fun loadUserCards(store: Store) {
        withView(showCardsLoadingAction())

        val deliveryApplication = DeliveryApplication.getInstance()
        val webservices = deliveryApplication.webservices
        val addressObservable = webservices
                .creditCards(AppSettings.default.brand, store.encodedName)
                .compose(DefaultSchedulers.ioToMain())

        addressObservable.subscribe(object : OnNextSubscriber<Any?>() {
            override fun onNext(o: Any?) {
                // A null reply hands this subscriber to the error closure and stops. A non-null
                // value of another type would throw ClassCastException here.
                val response = o as CardsResponse? ?: run {
                    withView(OnOrOfflinePaymentPresenterLoadUserCardsOnNextClosure2x1(this))
                    return
                }

                if (BaseResponseOld.Status.Success == response.statusType && response.data != null) {
                    val creditcards = response.data!!.creditcards
                    if (creditcards != null && creditcards.isNotEmpty()) {
                        // toList copies the entries, so the field does not share the response's
                        // collection.
                        cards = creditcards.toList()
                        withView {
                            // Read back from the field when the view block runs, and passed to
                            // both the adapter and its click closure.
                            val cards = this@OnOrOfflinePaymentPresenter.cards
                            it.cardSelectionActive = true
                            it.requireView().findViewById<View>(R.id.cardPreview).visibility = View.GONE
                            it.requireView().findViewById<Group>(R.id.select_card_group).visibility = View.VISIBLE
                            it.requireView().findViewById<RoundCornersButton>(R.id.insert_card_details_btn).text = it.getString(com.ellenia.kandoSushi.R.string.use_this_card)

                            val padding = it.resources.getDimensionPixelSize(com.ellenia.kandoSushi.R.dimen.card_default_padding).toFloat()
                            // Screen width left over once the card's maximum width and three
                            // paddings are taken out, never below zero. For example, with a 1080
                            // px screen, an 800 px maximum and 40 px padding, this is 1080 - 800 -
                            // 120 = 160.
                            val excessWidth = Math.max(0, it.screenWidth - it.resources.getDimensionPixelSize(com.ellenia.kandoSushi.R.dimen.card_preview_max_width) - it.resources.getDimensionPixelSize(com.ellenia.kandoSushi.R.dimen.card_default_padding) * 3)
                            // Fraction of the screen that the neighbouring cards are shrunk by.
                            // For the numbers above it is 1 - (40 + 160) / 1080 ≈ 0.815. On a
                            // narrow screen the excess is 0, giving 1 - 40 / 1080 ≈ 0.963.
                            val prevCardScale = 1.0f - (padding + excessWidth) / it.screenWidth
                            val adapter = OnOrOfflinePaymentFragment.CardsAdapter(cards, prevCardScale, OnOrOfflinePaymentFragmentShowCardsAdapterClosure(it, cards))
                            it.requireView().findViewById<ViewPager>(R.id.cards_viewpager).adapter = adapter
                            RxViewPager.pageSelections(it.requireView().findViewById(R.id.cards_viewpager)).subscribe(OnOrOfflinePaymentFragmentShowCardsClosure(it))
                            // A single card has nothing to page through, so the indicator is
                            // hidden and no page transformer is set.
                            if (cards.size > 1) {
                                it.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).visibility = View.VISIBLE
                                it.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).setViewPager(it.requireView().findViewById(R.id.cards_viewpager))
                                it.requireView().findViewById<ViewPager>(R.id.cards_viewpager).setPageTransformer(true, cardPageTransformer())
                            } else {
                                it.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).visibility = View.GONE
                            }
                        }
                    } else {
                        // A success with a null or empty card list switches to the manual
                        // card-entry layout and leaves the cards field as it was.
                        withView {
                            it.cardSelectionActive = false
                            it.requireView().findViewById<DeliveryTextView>(R.id.title).visibility = View.VISIBLE
                            it.requireView().findViewById<View>(R.id.cardPreview).visibility = View.VISIBLE
                            it.requireView().findViewById<Group>(R.id.select_card_group).visibility = View.GONE
                            it.requireView().findViewById<RoundCornersButton>(R.id.insert_card_details_btn).text = it.getString(com.ellenia.kandoSushi.R.string.insert_card_details)
                        }
                    }
                } else {
                    // Reached on a non-success status or missing data. A non-empty server message
                    // is shown; otherwise the closure that only receives this subscriber runs.
                    val message = response.message
                    if (!message.isNullOrEmpty()) {
                        withView(OnOrOfflinePaymentPresenterLoadUserCardsOnNextClosure2x2(message))
                    } else {
                        withView(OnOrOfflinePaymentPresenterLoadUserCardsOnNextClosure2x3(this))
                    }
                }
            }

            override fun onCompleted() {
                withView(onCompletedAction())
            }

            override fun onError(e: Throwable?) {
                // Two view actions run in this order: the error closure with the throwable, then
                // the finishing action.
                withView(OnOrOfflinePaymentPresenterLoadUserCardsOnErrorClosure2x1(this, e))
                withView(onErrorFinishAction())
            }
        })
    }

    fun onUseCardClicked(position: Int) {
        withView {
            // Throws IndexOutOfBoundsException if position is outside the loaded cards.
            val card = cards[position]

            val cardsViewPager = it.requireView().findViewById<ViewPager>(R.id.cards_viewpager)
            // The adapter's stored reference for that page can be null or cleared. In that case no
            // shared element exists and basic options are used.
            val view = (cardsViewPager.adapter as OnOrOfflinePaymentFragment.CardsAdapter).viewReferences[position]?.get()
            val activityOptions = if (view != null) {
                // Every child page's cardPreview gets the same transition name. The chosen card's
                // preview is then named again and passed as the shared element.
                for (i in 0 until cardsViewPager.childCount) {
                    val v = cardsViewPager.getChildAt(i)
                    ViewCompat.setTransitionName(v.findViewById(R.id.cardPreview), it.getString(com.ellenia.kandoSushi.R.string.card_preview_transition_name))
                }

                // Window exit transitions and Explode need API 21. Below that, no exit transition
                // is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.activity!!
                            .window
                            ?.exitTransition = TransitionSet()
                            .addTransition(Explode().addTarget(com.ellenia.kandoSushi.R.id.insert_card_details_btn).addTarget(com.ellenia.kandoSushi.R.id.pay_offline_btn))
                }
                val cardPreviewView = view.findViewById<View>(R.id.cardPreview)
                ViewCompat.setTransitionName(cardPreviewView, it.getString(com.ellenia.kandoSushi.R.string.card_preview_transition_name))
                ActivityOptionsCompat.makeSceneTransitionAnimation(it.activity!!,
                        androidx.core.util.Pair(cardPreviewView, ViewCompat.getTransitionName(cardPreviewView)))
            } else {
                ActivityOptionsCompat.makeBasic()
            }
                it.activity.hideKeyboard()
                // activity!! throws if the fragment is detached when the click is handled.
                val intent = IntentsFactory.createCardSelectedIntent(it.activity!!, it.fallbackAddress)
                intent.putExtra("card",card)
                // The result returns to the fragment under request code 3. The options bundle
                // carries the shared-element transition when one was built.
                it.startActivityForResult(intent, 3, activityOptions.toBundle())
        }
    }
}
