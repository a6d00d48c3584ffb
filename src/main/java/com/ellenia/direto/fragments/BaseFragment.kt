/*
 * Generic base for data-bound fragments that own a view model of type T and a binding of type U.
 * onCreateView inflates the binding and wires it to the view lifecycle. It then subscribes to the
 * view model's intent streams, calls initViews and passes the activity's extras to the view model.
 * Activity launches use one lazily computed request code, and their results are sent back to the
 * view model.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar

abstract class BaseFragment<T : BaseViewModel, U : ViewDataBinding> : Fragment() {

    lateinit var binding: U
    private var snackbar: Snackbar? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the instance lasts as long as
     * the fragment, not just its view.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }

    /**
     * Computed once and reused for every launch made through startActivityWithRequest.
     */
    private val requestCode: Int by lazy { defaultRequestCode() }

    abstract fun getViewModelClass(): Class<T>

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun shouldShowBackButton(): Boolean = false

    /**
     * Open so a subclass can change how intents are started; startActivityWithRequest always goes
     * through it.
     */
    protected open fun launchIntent(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The view lifecycle owner is used for the binding and all observers, so updates stop when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel.plainIntentLiveData.observe(viewLifecycleOwner, plainIntentObserver())

        viewModel.intentWithAnimation.observe(
                viewLifecycleOwner,
                Observer {
                    // Null emissions are ignored; otherwise the intent is launched with the shared
                    // request code, using the item's animation for entry and R.anim.hold for exit.
                    it?.run {
                        startActivityWithRequest(this@BaseFragment, it.intent)
                        activity?.overridePendingTransition(it.animationRes, R.anim.hold)
                    }
                }
        )

        viewModel.intentLiveData.observe(viewLifecycleOwner, intentObserver())

        viewModel.intentForResult.observe(viewLifecycleOwner, intentForResultObserver())

        initViews()

        // Observers are attached before this call, so anything the view model posts here is
        // already observed. The extras may be null.
        viewModel.onActivityCreated(requireActivity(), activity?.intent?.extras)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    // Screens set up their views here once the view exists, then observe their view model
    open fun setupViews() {}

    open fun observeViewModel() {}

    /**
     * Dismisses only the most recent snackbar, because showSnackbar replaces the stored reference
     * each time.
     */
    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    fun showSnackbar(messageId: Int, onClickListener: View.OnClickListener?) {
        // With a listener the snackbar stays until dismissed and gets a retry action in the app
        // colour; without one it shows for LENGTH_LONG with no action.
        val duration = onClickListener?.run { Snackbar.LENGTH_INDEFINITE } ?: run { Snackbar.LENGTH_LONG }
        snackbar = Snackbar.make(binding.root, messageId, duration)
        onClickListener?.run {
            snackbar?.setAction(R.string.retry) { this.onClick(it) }
            snackbar?.setActionTextColor(AppSettings.default.color)
        }
        snackbar?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the view model together with the host activity.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    /**
     * Precondition: the host must be an AppCompatActivity, or the casts throw. The up button goes
     * back through the activity.
     */
    protected open fun setupToolbar(toolbar: Toolbar) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.setBackgroundColor(AppSettings.default.color)
        toolbar.setNavigationOnClickListener { (activity as AppCompatActivity).onBackPressed() }
    }

    companion object {
        fun startActivityWithRequest(baseFragment: BaseFragment<*, *>, intent: Intent) {
            baseFragment.launchIntent(intent, baseFragment.requestCode)
        }
    }
}
