/*
 * Runs the checkout step where the user either pays offline, picks a saved card from a pager, or
 * goes to a card-details screen. setupViews reads the fallback address from the arguments, stores
 * the display metrics, attaches the four click listeners and applies the app color. Both
 * card-details launches use request code 3. onActivityResult catches a cancelled result for that
 * code, keeps the returned address and passes it back as the host activity's cancelled result.
 * onPayClicked branches on cardSelectionActive: when true it gives the pager's current index to
 * the presenter, otherwise it opens the add-card flow.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyToolbarStyle
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.OnOrOfflinePaymentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.SimplePagerAdapter
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_on_or_off_payment.*

class OnOrOfflinePaymentFragment : BasePresenterFragment() {

    // Starts false, so onPayClicked opens the add-card flow until something outside this class
    // sets it to true.
    var cardSelectionActive: Boolean = false
    // Stays 0 until setupViews copies the width in pixels from the display metrics.
    var screenWidth: Int = 0
    // Comes from the "address_fallback" argument. It goes into every card-details intent and is
    // replaced by the address returned when that screen is cancelled.
    var fallbackAddress: Address? = null

    // Only setupViews writes these two fields in this class.
    private var screenHeight = 0
    private var density = 0.0f

    companion object

    internal fun onCardPreviewClicked() {
        startAddCard()
    }

    internal fun startPaymentIntent() {
        val intent = IntentsFactory.createPaymentMethodsIntent(requireActivity())
        startActivity(intent)
    }

    // Unlike startAddCard, there is no shared-element transition and no "fback" extra. The request
    // code is the same, so a cancel is handled the same way in onActivityResult.
    internal fun addOtherCard() {
        analytics.trackEvent("checkout", "add_other_card")
        startActivityForResult(IntentsFactory.createCardDetailsIntent(requireActivity(), fallbackAddress), 3)
    }

    // Only the pager's current index goes to the presenter, for example 1 when the second card
    // page is showing, not the Card object itself.
    internal fun onPayClicked() {
        if (cardSelectionActive) {
            analytics.trackEvent("checkout", "select_card")
            (presenter as OnOrOfflinePaymentPresenter).onUseCardClicked(cards_viewpager.currentItem)
        } else {
            startAddCard()
        }
    }

    override fun createPresenter(): BasePresenter = OnOrOfflinePaymentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_on_or_off_payment, container, false)
    }

    override fun setupViews() {

        // Null when there are no arguments or the key is absent; that null is then passed into the
        // card-details intents.
        fallbackAddress = arguments?.getParcelable("address_fallback")

        val displayMetrics = DisplayMetrics()
        // If activity is null, getMetrics never runs and the three fields below keep the
        // DisplayMetrics initial values.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
        density = displayMetrics.density

        toolbar.applyToolbarStyle(javaClass)

        // Each listener is a separate object built with this fragment.
        pay_offline_btn.setOnClickListener(OnOrOfflinePaymentFragmentSetupClickListenersClosure(this))

        add_card_btn.setOnClickListener(OnOrOfflinePaymentFragmentSetupClickListenersClosure2(this))

        cardPreview.setOnClickListener(OnOrOfflinePaymentFragmentSetupClickListenersClosure3(this))

        insert_card_details_btn.setOnClickListener(OnOrOfflinePaymentFragmentSetupClickListenersClosure4(this))

        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
        toolbar.setBackgroundColor(AppSettings.default.color)
        insert_card_details_btn.applyColor(AppSettings.default.color)

        // Tint the add-card icon with the app color
        val drawable = DrawableCompat.wrap(resources.getDrawable(R.drawable.ic_add_circle_black_24px))
        // Wrapping first lets DrawableCompat apply the tint on older API levels as well.
        DrawableCompat.setTint(drawable, AppSettings.default.color)
        add_card_btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

    }

    override fun showLoading() {
        loading_group.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading_group.visibility = View.GONE
        // Requests a layout pass on the parent so the space freed by GONE is given to the other
        // views.
        loading_group.parent.requestLayout()
    }

    override fun showMessage(text: String) {
        // activity!! throws if the fragment is no longer attached.
        Toast.makeText(activity!!, text, Toast.LENGTH_LONG).show()
    }

    private fun startAddCard() {
        analytics.trackEvent("checkout", "add_card")
        // The name is set just before the options are built, so the shared-element pair reads the
        // same name on the next line.
        ViewCompat.setTransitionName(cardPreview, getString(R.string.card_preview_transition_name))
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, Pair<View, String>(cardPreview, ViewCompat.getTransitionName(cardPreview)))
        val intent = IntentsFactory.createCardDetailsIntent(activity!!, fallbackAddress)
        // Only this path adds "fback"; addOtherCard launches the same screen without it.
        intent.putExtra("fback", true)
        startActivityForResult(intent, 3, options.toBundle())
    }

    // Pages are inflated from card_preview_wrapper. With 3 cards and a multiCardScale of 0.85,
    // each page is scaled to 0.85. With a single card the scale is 1f, so the card fills the page.
    class CardsAdapter(private val cards: List<Card>,
                       private val multiCardScale: Float,
                       listener: (Card, View) -> Unit)
        : SimplePagerAdapter<Card>(cards,
            R.layout.card_preview_wrapper, listener) {
        override fun getPageScale(): Float {
            return if (cards.size > 1) multiCardScale else 1f
        }
    }

    fun setPayOfflineButtonText(text: String) {
        pay_offline_btn.text = text
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Card details screen was cancelled: pass the fallback address back to the activity
        if (requestCode == 3 && resultCode == Activity.RESULT_CANCELED && data != null) {
            data.extras?.let {
                fallbackAddress = it.getParcelable("address_fallback")
                activity?.setResult(Activity.RESULT_CANCELED, Intent().apply { putExtra("address_fallback", fallbackAddress) })
            }
        }
    }
}
