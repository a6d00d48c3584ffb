/*
 * Provides a search screen over the store menu. setupToolbar wires the toolbar and observes store
 * data for colors through the presenter. It flattens the app's cached categories into adapter rows
 * and feeds search-bar text to the presenter. The text stream lives in a CompositeSubscription
 * that onDestroy releases. A RESULT_OK reply to request 50 closes the host activity with the same
 * result.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.ellenia.direto.adapters.CategoryToAdapterItemsFilter
import com.ellenia.direto.adapters.CategoryToAdapterItemsMapper
import com.ellenia.direto.adapters.SearchMenuAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.ItemFragmentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.LoadingRow
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.presenters.SearchMenuPresenter
import com.ellenia.direto.presenters.SearchMenuPresenterLoadColorsClosure
import com.ellenia.direto.presenters.SearchMenuPresenterSetSearchTextObservableClosure
import com.ellenia.direto.presenters.SearchMenuPresenterSetSearchTextObservableClosure2
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.LogError
import com.ellenia.direto.widgets.DeliveryRecyclerView
import com.ellenia.kandoSushi.R
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.internal.operators.OnSubscribeDoOnEach
import rx.internal.util.ActionNotificationObserver
import rx.observables.BlockingObservable
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class SearchMenuFragment : BasePresenterFragment(), ItemFragmentInterface {

    /**
     * Holds the search-bar subscription so onDestroy can release it in one call.
     */
    private var subscriptions = CompositeSubscription()
    var adapter: SearchMenuAdapter? = null
    /**
     * Guards against a second loading row being appended while one is already shown.
     */
    private var loadingShown = false

    /**
     * The cast throws if presenter is not a SearchMenuPresenter; createPresenter supplies one.
     */
    val searchPresenter get() = presenter as SearchMenuPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_search_menu, container, false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass a successful result from the started screen on to the caller
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            activity?.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    fun showLoadingRow() {
        if (!loadingShown) {
            loadingShown = true
            adapter?.run {
                resetFilter()
                val startPosition = rows.size
                // resetFilter runs first, so the row goes after the full list; with 5 rows it
                // lands at position 5 and notifyRowsInserted(5, 6) is sent.
                rows.add(LoadingRow(-2, -2L))
                notifyRowsInserted(startPosition, rows.size)
            }
        }
    }

    fun hideLoadingRow() {
        // Only the flag is reset; the row list is not touched here.
        loadingShown = false
    }

    override fun createPresenter(): BasePresenter {
        return SearchMenuPresenter()
    }

    override fun onItemSelected(item: Item) {
        searchPresenter.onItemSelected(item)
    }

    override fun onDestroy() {
        // Stops the debounced search stream before the fragment is torn down.
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun setupToolbar() {

        baseActivity.setSupportActionBar(requireView().findViewById(com.ellenia.direto.R.id.toolbar))
        val actionBar = baseActivity.supportActionBar
        // setSupportActionBar must run first; otherwise supportActionBar may be null and the !!
        // throws.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)
            ?.setNavigationOnClickListener(SearchMenuFragmentSetupToolbarClosure(this))

        requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)?.setContentInsetStartWithNavigation(0)

        // Inside apply, this is the presenter, so the presenter is passed both as the observe
        // owner and to the colors closure.
        searchPresenter.apply {
            val liveData =
                storeRepository.getStore(AppPreferences.instance.getLong("store_id"))
            CachedLiveData(liveData).observe(this, SearchMenuPresenterLoadColorsClosure(this))
        }

        val categories = DeliveryApplication.getInstance().categories

        // Without cached categories the activity is finished and no adapter is built, but the
        // search-bar subscription below is still set up.
        if (categories == null) {
            activity?.finish()
        } else {
            adapter = SearchMenuAdapter(this)
            adapter?.run {
                // The category pipeline runs synchronously on the calling thread and is collected
                // into one list. singleOrDefault yields an empty list when nothing is emitted. An
                // error is logged by doOnError and then still thrown by the blocking call.
                resetFilter()
                (BlockingObservable.from(
                    Observable.from(categories)
                        .map(CategoryToAdapterItemsMapper)
                        .flatMap(CategoryToAdapterItemsFilter)
                        .doOnError(LogError.create())
                        .toList()
                )
                    .singleOrDefault(ArrayList()) as List<*>).apply {
                    // An empty menu is only logged; the adapter stays without category rows.
                    if (isEmpty()) {
                        Timber.e(
                            Throwable(),
                            "Store menu should have at least one category, but it is empty"
                        )
                    } else {
                        val startPosition = rows.size
                        rows.addAll(this)
                        notifyRowsInserted(startPosition, categories.size)
                        // allRows keeps its own copy as the unfiltered source, and filter("") then
                        // shows every row.
                        allRows = ArrayList(this)
                    }
                }
                adapter?.filter("")
            }

            val layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<DeliveryRecyclerView>(com.ellenia.direto.R.id.storeRecyclerView)
                .setLayoutManager(layoutManager)
            requireView().findViewById<DeliveryRecyclerView>(com.ellenia.direto.R.id.storeRecyclerView)
                .setAdapter(adapter)
        }

        subscriptions.add(searchPresenter.run {
            val textChanges =
                RxTextView.textChanges(requireView().findViewById<EditText>(com.ellenia.direto.R.id.searchBar)!!)
            // Each raw text change reaches the first closure before debounce. The second closure
            // sees only the last value after 400 ms of quiet. Typing "sus" quickly passes s, su
            // and sus to the first, and only "sus" to the second.
            val observer = ActionNotificationObserver(SearchMenuPresenterSetSearchTextObservableClosure(this))
            Observable.create(OnSubscribeDoOnEach(textChanges, observer))
                .debounce(400L, TimeUnit.MILLISECONDS)
                .map(SearchMenuPresenterSetSearchTextObservableClosure2(this))
                .subscribe()
        })
    }

    fun onSearchQuery(query: String) {
        return
    }

    companion object {
    }
}
