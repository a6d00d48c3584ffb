/*
 * Builds the Android Intents the app uses to open its screens and hand off to outside apps, all as
 * static factory methods callable from Java. Most screen intents name an activity class and carry
 * a "fragment_name" extra with the fully qualified class name of a fragment, plus that screen's
 * arguments as Parcelable, Serializable or primitive extras. Several methods build on one another,
 * such as the address variants on createAddressIntent and the short login, store and brand forms
 * on their fuller versions. A few do more than build an intent: they clear a field on the passed
 * Store, store the store code in AppSettings, or hand categories to the application object. Dial,
 * mail, map and WhatsApp intents all go through createViewIntent and have no target class.
 */
package com.ellenia.direto.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.CameraActivity
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.PhotoActivity
import com.ellenia.direto.activities.PizzaItemsActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.fragments.AboutUsPageFragment
import com.ellenia.direto.fragments.AddressMapFragment
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.BrandFragment
import com.ellenia.direto.fragments.CameraFragment
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.fragments.OrderCheckoutDoneFragment
import com.ellenia.direto.fragments.OrderSingleFragment
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.fragments.PizzaItemsFragment
import com.ellenia.direto.fragments.PizzaOptionsFragment
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.SchedulerFragment
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import java.io.Serializable

/**
 * Stateless singleton, so every method returns a new Intent on each call and shares nothing
 * between calls.
 */
object IntentsFactory {
    /**
     * The cast to Parcelable picks the Parcelable overload of putExtra; a PaymentOrder that does
     * not implement Parcelable fails here with a ClassCastException.
     */
    @JvmStatic
    fun createOnlineCheckoutIntent(context: Context, paymentOrder: PaymentOrder): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", OnlineCheckoutFragment::class.java.name)
        intent.putExtra("payment_order", paymentOrder as Parcelable)
        return intent
    }

    @JvmStatic
    fun createCameraIntent(context: Context): Intent {
        val intent = Intent(context, CameraActivity::class.java)
        intent.putExtra("fragment_name", CameraFragment::class.java.name)
        return intent
    }

    /**
     * Casting the nullable Long to Serializable? stores it as a boxed java.lang.Long under
     * "schedule_timestamp", and a null timestamp is stored as a null extra rather than being left
     * out.
     */
    @JvmStatic
    fun createSchedulerIntent(
        context: Context,
        storeEncoded: String?, timestamp: Long?
    ): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", SchedulerFragment::class.java.name)
        intent.putExtra("store_encoded", storeEncoded)
        intent.putExtra("schedule_timestamp", timestamp as Serializable?)
        return intent
    }

    @JvmStatic
    fun createWebViewIntent(context: Context, url: String, title: String): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", ToolBarWebViewFragment::class.java.name)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        return intent
    }

    /**
     * Unlike the checkout-done screen, the order detail screen gets its own activity and a
     * caller-chosen repeat-order flag instead of a fixed back flag.
     */
    @JvmStatic
    fun createOrderSingleIntent(
        context: Context,
        orderId: Long,
        storeEncoded: String,
        showRepeatOrder: Boolean
    ): Intent {
        val intent = Intent(context, OrderSingleActivity::class.java)
        intent.putExtra("fragment_name", OrderSingleFragment::class.java.name)
        intent.putExtra("order_id", orderId)
        intent.putExtra("store_encoded", storeEncoded)
        intent.putExtra("show_repeat_order", showRepeatOrder)
        return intent
    }

    /**
     * Reuses the "order_id" and "store_encoded" keys of createOrderSingleIntent but always sets
     * "show_back" to true.
     */
    @JvmStatic
    fun createOrderCheckoutDoneIntent(
        context: Context,
        orderId: Long,
        storeEncoded: String
    ): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", OrderCheckoutDoneFragment::class.java.name)
        intent.putExtra("order_id", orderId)
        intent.putExtra("store_encoded", storeEncoded)
        intent.putExtra("show_back", true)
        return intent
    }

    /**
     * Base for the address variants below, which add their own extras on top of this intent's
     * fragment name.
     */
    @JvmStatic
    fun createAddressIntent(context: Context): Intent {
        val intent = Intent(context, AddressActivity::class.java)
        intent.putExtra("fragment_name", AddressParentFragment::class.java.name)
        return intent
    }

    @JvmStatic
    fun createAddressWithExtrasIntent(
        context: Context,
        scheduling: String,
        from: String
    ): Intent {
        val intent = createAddressIntent(context)
        intent.putExtra(AddressParentFragment.schedulingKey, scheduling)
        intent.putExtra(AddressParentFragment.fromKey, from)
        return intent
    }

    /**
     * The title string comes from the application instance's resources rather than from the passed
     * context, and "from" is fixed to "billing_address".
     */
    @JvmStatic
    fun createBillingAddressIntent(context: Context): Intent {
        val intent = createAddressIntent(context)
        intent.putExtra(AddressParentFragment.ignoreDeliveryAreaKey, true)
        intent.putExtra(AddressParentFragment.titleKey, DeliveryApplication.getInstance().resources.getString(R.string.choose_billing_address))
        intent.putExtra(AddressParentFragment.fromKey, "billing_address")
        return intent
    }


    /**
     * The "from" extra follows isDeliveryOrTakeout: true gives "delivery_or_takeout", false gives
     * "brand".
     */
    @JvmStatic
    fun createAddressSelectionIntent(
        context: Context,
        redirectToStore: Boolean,
        isDeliveryOrTakeout: Boolean
    ): Intent {
        val intent = createAddressIntent(context)
        intent.putExtra(AddressParentFragment.hideMyAddressKey, true)
        intent.putExtra(AddressParentFragment.redirectToStoreKey, redirectToStore)
        intent.putExtra(AddressParentFragment.isDeliveryOrTakeoutKey, isDeliveryOrTakeout)
        intent.putExtra(AddressParentFragment.fromKey, if (isDeliveryOrTakeout) "delivery_or_takeout" else "brand")
        return intent
    }

    /**
     * Shares target and fragment with createCartItemEditIntent; only the extra key differs, "item"
     * here and "cart_item_to_edit" there.
     */
    @JvmStatic
    fun createItemOptionsIntent(context: Context, item: Item?): Intent {
        val intent = Intent(context, ItemOptionsActivity::class.java)
        intent.putExtra("fragment_name", ItemOptionsFragment::class.java.name)
        intent.putExtra("item", item as Parcelable?)
        return intent
    }

    /**
     * The nullable Long cart id is boxed to Serializable, so null is stored as a null extra.
     */
    @JvmStatic
    fun createCartItemEditIntent(context: Context, cartItemId: Long?): Intent {
        val intent = Intent(context, ItemOptionsActivity::class.java)
        intent.putExtra("fragment_name", ItemOptionsFragment::class.java.name)
        intent.putExtra("cart_item_to_edit", cartItemId as Serializable?)
        return intent
    }

    /**
     * Putting a Bundle with putExtras merges its keys into the intent's extras, so this matches
     * calling putExtra directly.
     */
    @JvmStatic
    fun createPromotionsIntent(context: Context): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)

        val bundle = Bundle()
        bundle.putString("fragment_name", PromotionsFragment::class.java.name)
        intent.putExtras(bundle)

        return intent
    }

    /**
     * Shorthand that opens login on the sign-up step (startOnSignUp true) with fromLandingPf
     * false.
     */
    @JvmStatic
    fun createLoginIntent(context: Context, from: String): Intent {
        return createLoginIntentWithOptions(context, from, true, false)
    }

    /**
     * No "fragment_name" is set here; the intent carries only the three flags and origin values.
     */
    @JvmStatic
    fun createLoginIntentWithOptions(context: Context, from: String, startOnSignUp: Boolean, fromLandingPf: Boolean): Intent {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("start_on_sign_up", startOnSignUp)
        intent.putExtra("from_landing_pf", fromLandingPf)
        intent.putExtra("from", from)

        return intent
    }

    @JvmStatic
    fun createSignUpSecondStepIntent(context: Context, user: User?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)

        val bundle = Bundle()
        bundle.putString("fragment_name", SignUpSecondStepFragment::class.java.name)
        bundle.putParcelable("user", user as Parcelable?)
        intent.putExtras(bundle)

        return intent
    }

    @JvmStatic
    fun createPaymentMethodsIntent(context: Context): Intent {
        val intent = Intent(context, PaymentMethodsActivity::class.java)

        val bundle = Bundle()
        bundle.putString("fragment_name", PaymentMethodsFragment::class.java.name)
        intent.putExtras(bundle)

        return intent
    }

    /**
     * Delegates with a null address, so "param_default_address" is stored as null.
     */
    @JvmStatic
    fun createStoreIntent(context: Context, store: Store?): Intent {
        return createStoreIntentWithAddress(context, store, null)
    }

    @JvmStatic
    fun createStoreIntentWithAddress(context: Context, store: Store?, address: Address?): Intent {
        val intent = Intent(context, StoreActivity::class.java)

        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        store?.brand = null
        bundle.putParcelable("store", store as Parcelable?)
        bundle.putParcelable("param_default_address", address as Parcelable?)
        intent.putExtras(bundle)
        // With CLEAR_TOP, if StoreActivity is already in the task, the activities above it are
        // removed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        return intent
    }

    @JvmStatic
    fun createDeliveryFeesMapIntent(context: Context, hideStoreLocation: Boolean): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)

        val bundle = Bundle()
        bundle.putString("fragment_name", DeliveryFeesMapFragment::class.java.name)
        bundle.putBoolean("hide_store_location", hideStoreLocation)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        return intent
    }

    /**
     * Same as createBrandIntent with askedPermission false.
     */
    @JvmStatic
    fun createDefaultBrandIntent(context: Context): Intent {
        return createBrandIntent(context, false)
    }

    /**
     * Two Bundles are merged by two putExtras calls, so both "fragment_name" and
     * "param_asked_permission" end up in the intent's extras.
     */
    @JvmStatic
    fun createBrandIntent(context: Context, askedPermission: Boolean): Intent {
        val intent = Intent(context, BrandActivity::class.java)

        val bundle = Bundle()
        bundle.putString("fragment_name", BrandFragment::class.java.name)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundleAskedPermission = Bundle()
        bundleAskedPermission.putBoolean("param_asked_permission", askedPermission)
        intent.putExtras(bundleAskedPermission)

        return intent
    }

    /**
     * NEW_TASK together with CLEAR_TOP lets this intent be started from a context that is not an
     * activity; both delivery flags are always true.
     */
    @JvmStatic
    fun createBrandDeliveryIntent(context: Context, brand: Brand?, address: Address?): Intent {
        val intent = Intent(context, BrandActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        )

        val bundle = Bundle()
        bundle.putString("fragment_name", BrandFragment::class.java.name)
        bundle.putBoolean("param_from_delivery_or_takeout", true)
        bundle.putBoolean("param_order_stores_by_distance", true)
        bundle.putParcelable("param_brand", brand as Parcelable?)
        bundle.putParcelable("param_address", address as Parcelable?)
        intent.putExtras(bundle)

        return intent
    }

    /**
     * A null activeStore is stored as 0, so the receiver cannot tell a missing id from an id of 0.
     */
    @JvmStatic
    fun createActiveStoreIntent(context: Context, activeStore: Long?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        bundle.putLong("active_store", activeStore ?: 0)
        intent.putExtras(bundle)

        return intent
    }

    /**
     * Delegates with a null address; the AppSettings write below still happens.
     */
    @JvmStatic
    fun createStoreDefaultIntent(context: Context, storeEncoded: String): Intent {
        return createStoreByEncodedIntent(context, storeEncoded, null)
    }

    /**
     * Saves storeEncoded to AppSettings.default when the intent is built, before and whether or
     * not it is ever started.
     */
    @JvmStatic
    fun createStoreByEncodedIntent(context: Context, storeEncoded: String, address: Address?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        bundle.putString("store_encoded", storeEncoded)
        bundle.putParcelable("param_default_address", address as Parcelable?)
        intent.putExtras(bundle)

        AppSettings.default.storeEncoded = storeEncoded

        return intent
    }

    /**
     * Unlike the other store-code builders, this one does not write AppSettings and adds the store
     * id and color.
     */
    @JvmStatic
    fun createStoreColorIntent(context: Context, storeEncoded: String, storeId: Long, storeColor: String?, address: Address?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        bundle.putLong("store_id", storeId)
        bundle.putString("store_color",storeColor)
        bundle.putString("store_encoded", storeEncoded)
        bundle.putParcelable("param_default_address", address as Parcelable?)
        intent.putExtras(bundle)

        return intent
    }


    /**
     * Sets no "fragment_name", only the store code and voucher, and saves the store code to
     * AppSettings at build time.
     */
    @JvmStatic
    fun createStoreVoucherIntent(context: Context, storeEncoded: String, voucherCode: String): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundle = Bundle()
        bundle.putString("store_encoded", storeEncoded)
        bundle.putString("voucher_code", voucherCode)
        intent.putExtras(bundle)

        AppSettings.default.storeEncoded = storeEncoded

        return intent
    }

    /**
     * A null dropoffId is stored as 0, as in createActiveStoreIntent; the store code is also saved
     * to AppSettings at build time.
     */
    @JvmStatic
    fun createStoreDropoffIntent(context: Context, storeEncoded: String, dropoffId: Long?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val bundle = Bundle()
        bundle.putString("store_encoded", storeEncoded)
        bundle.putLong("dropoff_id", dropoffId ?: 0)
        intent.putExtras(bundle)

        AppSettings.default.storeEncoded = storeEncoded

        return intent
    }

    /**
     * Only the image URL is passed; no fragment name is set for PhotoActivity.
     */
    @JvmStatic
    fun createPhotoIntent(context: Context, imageUrl: String): Intent {
        val intent = Intent(context, PhotoActivity::class.java)
        intent.putExtra("image_url", imageUrl)
        return intent
    }

    @JvmStatic
    fun createAddressMapIntent(context: Context, address: Address): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", AddressMapFragment::class.java.name)
        intent.putExtra("address", address as Parcelable)
        return intent
    }

    /**
     * Joins the field names with a comma after each one, including the last: fields named A and B
     * give "A,B,", and an empty list gives an empty string.
     */
    @JvmStatic
    fun createMissingFieldsIntent(context: Context, missingFields: List<MissingField>): Intent {
        val fields = StringBuilder()
        for (missingField in missingFields) {
            fields.append(missingField.name).append(",")
        }
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra(
            "fragment_name",
            FillAdditionalUserInfoFragment::class.java.name
        )
        intent.putExtra("missing_fields", fields.toString())
        return intent
    }


    /**
     * The categories do not travel in the intent; they are handed to the application singleton
     * before the intent is returned.
     */
    @JvmStatic
    fun createSearchMenuIntent(context: Context, categories: List<Category>?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", SearchMenuFragment::class.java.name)
        DeliveryApplication.getInstance().setCategories(categories)
        return intent
    }

    /**
     * Has no target component or action and carries only the "category" extra.
     */
    @JvmStatic
    fun createCategoryResultIntent(category: Category): Intent {
        val intent = Intent()
        intent.putExtra("category", category as Parcelable)
        return intent
    }

    @JvmStatic
    fun createAboutUsIntent(context: Context): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", AboutUsPageFragment::class.java.name)
        return intent
    }

    /**
     * The same "address_fallback" key is used by the two card-details builders that follow.
     */
    @JvmStatic
    fun createOnOrOfflinePaymentIntent(context: Context, addressFallback: Address?): Intent {
        val intent = Intent(context, OnOrOfflinePaymentActivity::class.java)
        intent.putExtra("fragment_name", OnOrOfflinePaymentFragment::class.java.name)
        intent.putExtra("address_fallback", addressFallback as Parcelable?)
        return intent
    }

    @JvmStatic
    fun createCardDetailsIntent(context: Context, addressFallback: Address?): Intent {
        val intent = Intent(context, CardDetailsActivity::class.java)
        intent.putExtra("fragment_name", CardDetailsFragment::class.java.name)
        intent.putExtra("address_fallback", addressFallback as Parcelable?)
        return intent
    }

    /**
     * Targets the same activity as createCardDetailsIntent and differs only in the fragment named.
     */
    @JvmStatic
    fun createCardSelectedIntent(context: Context, addressFallback: Address?): Intent {
        val intent = Intent(context, CardDetailsActivity::class.java)
        intent.putExtra("fragment_name", CardSelectedFragment::class.java.name)
        intent.putExtra("address_fallback", addressFallback as Parcelable?)
        return intent
    }

    @JvmStatic
    fun createDirectionsIntent(latitude: String, longitude: String): Intent {
        // Build the Google Maps directions URL
        val builder = Uri.Builder()
        // The empty path segment adds a trailing slash after "dir", and the destination value is
        // the two inputs joined as "latitude,longitude" before encoding.
        builder.scheme("https")
            .authority("www.google.com").appendPath("maps")
            .appendPath("dir").appendPath("")
            .appendQueryParameter("api", "1")
            .appendQueryParameter("destination", "$latitude,$longitude")
        // The built Uri is turned into a string and parsed back, then sent with ACTION_VIEW, so
        // any app that handles the link can open it.
        val url = builder.build().toString()

        // Create a Uri from an intent string. Use the result to create an Intent.
        val gmmIntentUri = Uri.parse(url)
        return createViewIntent(Intent.ACTION_VIEW, gmmIntentUri)
    }

    /**
     * Both pizza builders use the same fragment; this one passes a whole item under "item" and
     * createPizzaUidIntent passes only a boxed id under "pizza_uid".
     */
    @JvmStatic
    fun createPizzaItemsIntent(context: Context, item: Item?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", PizzaItemsFragment::class.java.name)
        intent.putExtra("item", item as Parcelable?)
        return intent
    }

    @JvmStatic
    fun createPizzaUidIntent(context: Context, pizzaUid: Long?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", PizzaItemsFragment::class.java.name)
        intent.putExtra("pizza_uid", pizzaUid as Serializable?)
        return intent
    }

    /**
     * Either the pizza or the item being edited may be null; both are stored as nullable
     * Parcelable extras.
     */
    @JvmStatic
    fun createPizzaOptionsIntent(context: Context, pizza: Pizza?, editItem: ItemWithProperties?): Intent {
        val intent = Intent(context, PizzaItemsActivity::class.java)
        intent.putExtra("fragment_name", PizzaOptionsFragment::class.java.name)
        intent.putExtra("param_pizza", pizza as Parcelable?)
        intent.putExtra("param_edit_item", editItem as Parcelable?)
        return intent
    }

    /**
     * Builds a mailto Uri from the address text and opens it with ACTION_VIEW.
     */
    @JvmStatic
    fun createMailIntent(email: String?): Intent {
        val data = Uri.parse("mailto:$email")
        return createViewIntent(Intent.ACTION_VIEW, data)
    }

    @JvmStatic
    fun createDialIntent(phone: String): Intent {
        // The first alternative removes every character that is not a digit or space, and the
        // second removes whitespace and '+', so only digits remain: "(11) 2345-6789" becomes
        // "1123456789".
        val phoneClean = phone.replace("[^0-9 ]|[\\s+]".toRegex(), "")
        val data = Uri.parse("tel:+$phoneClean")

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        return createViewIntent(Intent.ACTION_DIAL, data)
    }

    @JvmStatic
    fun createWhatsAppIntent(phone: String): Intent {
        // Uses the same digit-only cleanup as createDialIntent, then puts "+55" before it: "(11)
        // 2345-6789" becomes phone=+551123456789.
        val phoneClean = phone.replace("[^0-9 ]|[\\s+]".toRegex(), "")
        val data = Uri.parse("https://api.whatsapp.com/send?phone=+55$phoneClean")
        return createViewIntent(Intent.ACTION_VIEW, data)
    }

    /**
     * The intent has only an action and data Uri and no component, so the system picks the app
     * that handles it.
     */
    @JvmStatic
    fun createViewIntent(action: String, url: Uri?): Intent {
        return Intent(action, url)
    }
}
