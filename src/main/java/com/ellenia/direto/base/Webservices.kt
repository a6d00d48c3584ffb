/*
 * Retrofit declarations of the backend calls, grouped by brand and store, address, user, cards and
 * orders. Each method only describes a request: path segments come from @Path arguments, filters
 * from @Query, form bodies from @Field and JSON bodies from maps passed with @Body. The returned
 * rx Observable carries the parsed response. Several calls exist in two overloads, one brand-wide
 * and one scoped to a store, which differ only by the store segment.
 */
package com.ellenia.direto.base

import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.AddAddressResponse
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.CardsResponse
import com.ellenia.direto.model.wrapper.DeliveryFeesResponse
import com.ellenia.direto.model.wrapper.DropOffResponse
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.LoyaltyProgramUserResponse
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.model.wrapper.SimplestResponse
import com.ellenia.direto.model.wrapper.StoreInfoResponse
import com.ellenia.direto.model.wrapper.UserAddressesResponse
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.model.wrapper.VoucherCodeResponse
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.presenters.PaymentPresenterComponent.PlaceOrderResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/** The app's backend; {store} is a store's encoded name or its numeric id */
interface Webservices {

    // Brand and store

    @GET("brands/{brand}")
    fun getBrand(@Path("brand") brand: String): Observable<BrandInfoResponse>

    /**
     * Paged store list. Kotlin callers may omit the trailing arguments and get 20 per page, no
     * location ordering and no coordinates. Retrofit leaves out a query whose value is null, so by
     * default the URL carries only page, page_size and order_by_location=false.
     */
    @GET("brands/{brand}/stores")
    fun brandInfo(
        @Path("brand") brand: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("order_by_location") orderByLocation: Boolean = false,
        @Query("lat") atLatitude: String? = null,
        @Query("lng") atLongitude: String? = null
    ): Observable<BrandInfoResponse>

    @GET("brands/{brand}/stores/{store}")
    fun storeInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<StoreInfoResponse>

    /**
     * The whole menu comes back as one categories wrapper.
     */
    @GET("brands/{brand}/stores/{store}/menu")
    fun storeMenu(@Path("brand") brand: String, @Path("store") store: String): Observable<CategoriesList>

    /**
     * item_ids is one string rather than a repeated parameter, so callers join several ids before
     * the call.
     */
    @GET("brands/{brand}/stores/{store}/upsell")
    fun upsellItems(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("item_ids") itemIds: String
    ): Observable<List<Item>>

    /**
     * itemId is a Long, written into the path in decimal.
     */
    @GET("brands/{brand}/stores/{store}/pizzas/{itemId}")
    fun pizza(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("itemId") itemId: Long
    ): Observable<Pizza>

    /**
     * Business hours come as a bare list rather than a wrapper response type, as do texts below.
     */
    @GET("brands/{brand}/stores/{store}/business-hours")
    fun businessHours(@Path("brand") brand: String, @Path("store") store: String): Observable<List<BusinessHour>>

    @GET("brands/{brand}/stores/{store}/texts")
    fun texts(@Path("brand") brand: String, @Path("store") store: String): Observable<List<Text>>

    /**
     * With no type, the type query is left out of the URL.
     */
    @GET("brands/{brand}/stores/{store}/contact-channels")
    fun contactChannels(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("type") type: String? = null
    ): Observable<List<ContactChannel>>

    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/push-tokens")
    fun registerPushToken(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("token") pushToken: String
    ): Observable<SimplestResponse>

    /**
     * Delivery fees and, below, scheduling hours each have their own wrapper type.
     */
    @GET("brands/{brand}/stores/{store}/delivery-fees")
    fun deliveryFees(@Path("brand") brand: String, @Path("store") store: String): Observable<DeliveryFeesResponse>

    @GET("brands/{brand}/stores/{store}/scheduling-hours")
    fun schedulingHours(@Path("brand") brand: String, @Path("store") store: String): Observable<OrderSchedulingHoursResponse>

    // Address, zip code, delivery area

    @GET("brands/{brand}/addresses/zipcode/{zip}")
    fun addressByZipcode(
        @Path("brand") brand: String,
        @Path("zip") zip: String,
        @Query("complete") complete: String
    ): Observable<AddressResponse>

    /**
     * Store-scoped twin of the brand-wide zip lookup just above; complete is a required, non-null
     * query here too.
     */
    @GET("brands/{brand}/stores/{store}/addresses/zipcode/{zip}")
    fun addressByZipcode(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("zip") zip: String,
        @Query("complete") complete: String
    ): Observable<AddressResponse>

    /**
     * Free-text street search; Retrofit URL-encodes the text into q.
     */
    @GET("brands/{brand}/addresses/street")
    fun addressByStreet(@Path("brand") brand: String, @Query("q") query: String): Observable<AddressesResponse>

    /**
     * The same search scoped to one store.
     */
    @GET("brands/{brand}/stores/{store}/addresses/street")
    fun addressByStreet(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("q") query: String
    ): Observable<AddressesResponse>

    /**
     * Coordinates are strings, so their formatting, digits and separator, is the caller's choice
     * and reaches the server as given.
     */
    @GET("brands/{brand}/addresses/location")
    fun addressesByLocation(
        @Path("brand") brand: String,
        @Query("lat") latitude: String,
        @Query("lng") longitude: String
    ): Observable<AddressesResponse>

    @GET("brands/{brand}/stores/{store}/addresses/location")
    fun addressesByLocation(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("lat") latitude: String,
        @Query("lng") longitude: String
    ): Observable<AddressesResponse>

    @POST("brands/{brandEncodedName}/address")
    fun setAddress(
        @Path("brandEncodedName") brandEncodedName: String,
        @Query("mode") mode: String,
        @Query("force") force: Boolean,
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AddressResponse>

    /**
     * Store-level variant with an extra params query; a non-null default is still sent, because
     * only null query values are dropped.
     */
    @POST("brands/{brandEncodedName}/stores/{storeEncodedName}/address")
    fun setAddress(
        @Path("brandEncodedName") brandEncodedName: String,
        @Path("storeEncodedName") storeEncodedName: String,
        @Query("mode") mode: String,
        @Query("force") force: Boolean,
        @Body data: Map<String, @JvmSuppressWildcards Any?>,
        @Query("params") addressParams: String = ""
    ): Observable<AddressResponse>

    /**
     * Posts an address map to the store's address/check path and answers with the same
     * AddressResponse type as setAddress.
     */
    @POST("brands/{brandEncodedName}/stores/{storeEncodedName}/address/check")
    fun checkAddress(
        @Path("brandEncodedName") brandEncodedName: String,
        @Path("storeEncodedName") storeEncodedName: String,
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AddressResponse>

    @GET("brands/{brand}/stores/{store}/addresses/viable")
    fun viableAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("param") param: String = "",
        @Query("addresses_ids") addressesIds: String? = null,
        @Header("Authorization") authorization: String? = null
    ): Observable<AddressesResponse>

    /**
     * The store is a numeric id path here, not an encoded name.
     */
    @POST("brands/{brand}/stores/{storeId}/cart/address")
    fun saveAddress(
        @Path("brand") brand: String,
        @Path("storeId") storeId: Long,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AddressResponse>

    // User

    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users")
    fun signUp(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("name") name: String?,
        @Field("email") email: String?,
        @Field("document") document: String?,
        @Field("birthday") birthday: String?,
        @Field("telephone") telephone: String?,
        @Field("password") password: String?,
        @Field("origin") origin: String?
    ): Observable<SignUpResponse>

    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/login")
    fun login(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("device") deviceDescription: String?
    ): Observable<LoginResponse>

    /**
     * Trades a facebook_token for the same LoginResponse the password login returns.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/login/facebook")
    fun facebookLogin(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("facebook_token") facebookToken: String,
        @Field("device") deviceDescription: String?
    ): Observable<LoginResponse>

    /**
     * Second login step keyed by identifier; contact fields left null are omitted, so only the
     * given ones reach the server.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/login/second-step")
    fun loginSecondStep(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("identifier") userIdentifier: String,
        @Field("email") email: String?,
        @Field("telephone") telephone: String?,
        @Field("document") document: String?,
        @Field("birthday") birthday: String?,
        @Field("device") deviceDescription: String?
    ): Observable<LoginResponse>

    /**
     * The user token travels in an X-User-Token header here, not in Authorization, and the user id
     * is in the path.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/{userId}/additional-info")
    fun additionalUserInfo(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("userId") userId: Long,
        @Field("email") email: String?,
        @Field("telephone") phone: String?,
        @Field("document") document: String?,
        @Field("birthday") birthday: String?,
        @Header("X-User-Token") token: String
    ): Observable<LoginResponse>

    /**
     * Either email or document may be null; a null one is not sent.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/reset-password")
    fun resetPassword(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("email") email: String?,
        @Field("document") document: String?
    ): Observable<ResetPasswordResponse>

    /**
     * Two overloads share this name. This one reads the current user under an Authorization header
     * and yields a list of users, while the next takes a user id path and yields a LoginResponse.
     */
    @GET("brands/{brand}/stores/{store}/users/me")
    fun retrieveUser(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Header("Authorization") authToken: String?
    ): Observable<List<User>>

    @GET("brands/{brand}/stores/{store}/users/{userId}")
    fun retrieveUser(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("userId") userId: Long
    ): Observable<LoginResponse>

    /**
     * GET and POST share the users/me/info path; the HTTP method decides read or write.
     */
    @GET("brands/{brand}/stores/{store}/users/me/info")
    fun userInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<LoyaltyProgramUserResponse>

    @POST("brands/{brand}/stores/{store}/users/me/info")
    fun saveUserInfo(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    /**
     * The password change goes as a JSON map body, not as form fields like login.
     */
    @POST("brands/{brand}/stores/{store}/users/me/password")
    fun changePassword(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    @POST("brands/{brand}/stores/{store}/users/me/delete")
    fun deleteUser(@Path("brand") brand: String, @Path("store") store: String): Observable<BasicResponse>

    /**
     * Opt-outs are read with GET and changed with POST on the same path.
     */
    @GET("brands/{brand}/stores/{store}/users/me/optouts")
    fun userOptouts(@Path("brand") brand: String, @Path("store") store: String): Observable<UserOptoutsResponse>

    @POST("brands/{brand}/stores/{store}/users/me/optouts")
    fun userChangesOptouts(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    // User addresses

    @GET("brands/{brand}/stores/{store}/users/me/addresses")
    fun userAddresses(@Path("brand") brand: String, @Path("store") store: String): Observable<UserAddressesResponse>

    /**
     * Adding answers with AddAddressResponse, while edit and delete below post maps to their own
     * subpaths and get a BasicResponse.
     */
    @POST("brands/{brand}/stores/{store}/users/me/addresses")
    fun saveUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<AddAddressResponse>

    @POST("brands/{brand}/stores/{store}/users/me/addresses/edit")
    fun editUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    @POST("brands/{brand}/stores/{store}/users/me/addresses/delete")
    fun deleteUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    // Cards and payment

    @GET("brands/{brand}/stores/{store}/users/me/cards")
    fun userCards(@Path("brand") brand: String, @Path("store") store: String): Observable<UserCardsResponse>

    /**
     * card_id is a Long, written as a decimal form value.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/me/cards/delete")
    fun deleteCard(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("card_id") cardId: Long
    ): Observable<BasicResponse>

    /**
     * Lists cards at store level, not under users/me like userCards.
     */
    @GET("brands/{brand}/stores/{store}/credit-cards")
    fun creditCards(@Path("brand") brand: String, @Path("store") store: String?): Observable<CardsResponse>

    /**
     * The response body is read as a bare Boolean.
     */
    @GET("brands/{brand}/stores/{store}/card-brands/accepted")
    fun acceptedCardBrands(@Path("brand") brand: String, @Path("store") store: String): Observable<Boolean>

    /**
     * The response type is nested in PaymentPresenterComponent rather than taken from the model
     * wrappers.
     */
    @GET("brands/{brand}/stores/{store}/card-brands")
    fun cardBrands(@Path("brand") brand: String, @Path("store") store: String): Observable<PaymentPresenterComponent.CardBrandsResponse>

    /**
     * Looks up a card brand from the bin query value.
     */
    @GET("brands/{brand}/stores/{store}/card-brands/lookup")
    fun cardBrand(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("bin") cardBin: String
    ): Observable<CardBrandResponse>

    @GET("brands/{brand}/stores/{store}/payment-methods")
    fun paymentMethods(@Path("brand") brand: String, @Path("store") store: String?): Observable<PaymentMethodsResponse>

    // Cart, orders, promotions

    @POST("brands/{brand}/stores/{storeId}/orders")
    fun placeOrder(
        @Path("brand") brand: String,
        @Path("storeId") storeId: Long,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<PlaceOrderResponse>

    /**
     * Paged order history with no defaults, so callers pass page and page_size every time; entries
     * are the same Order type that OrderDao keeps as JSON.
     */
    @GET("brands/{brand}/stores/{store}/orders")
    fun orders(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Observable<List<Order>>

    /**
     * One order in its complete form, a different type from the list entries above.
     */
    @GET("brands/{brand}/stores/{store}/orders/{orderId}")
    fun order(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("orderId") orderId: Long
    ): Observable<CompleteOrder>

    /**
     * The total goes as a string and item_ids as one joined string; a null user_id or scheduled_to
     * is left out of the form.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/vouchers/validate")
    fun validateVoucherCode(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("code") voucherCode: String,
        @Field("total") cartTotal: String,
        @Field("item_ids") itemIds: String,
        @Field("user_id") userId: Long?,
        @Field("scheduled_to") scheduledTo: String?
    ): Observable<VoucherCodeResponse>

    /**
     * Brand and user are numeric ids in the path, not encoded names, and there is no store
     * segment.
     */
    @GET("brands/{brandId}/users/{userId}/dropoffs/{dropOffId}")
    fun getCartDropOffById(
        @Path("brandId") brandId: Long,
        @Path("userId") userId: Long,
        @Path("dropOffId") dropOffId: Long
    ): Observable<DropOffResponse>

    /**
     * Loyalty info and, below, its programs are separate reads under the store's loyalty path.
     */
    @GET("brands/{brand}/stores/{store}/loyalty")
    fun loyaltyInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<LoyaltyProgramInfo>

    @GET("brands/{brand}/stores/{store}/loyalty/programs")
    fun loyaltyPrograms(@Path("brand") brand: String, @Path("store") store: String): Observable<List<LoyaltyProgram>>

    /**
     * Answers with a single object rather than a list.
     */
    @GET("brands/{brand}/stores/{store}/member-get-member")
    fun memberGetMember(@Path("brand") brand: String, @Path("store") store: String): Observable<MemberGetMember>
}
