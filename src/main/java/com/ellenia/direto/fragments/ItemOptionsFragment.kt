/*
 * Drives the item options screen. It watches the view model's empty, loading, content and item
 * values, shows or hides the matching views, and binds the item when it arrives. Binding attaches
 * coordinator behaviors to the image, background, toolbar and list, in either a photo variant or a
 * plain white variant. For request code 452 it pauses each Pausable behavior in the container,
 * then opens the intent with a shared element transition on the image. onActivityResult resumes
 * those behaviors.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ellenia.direto.behaviors.ItemOptionsImageBehavior
import com.ellenia.direto.behaviors.ItemRecyclerViewBehavior
import com.ellenia.direto.behaviors.ItemToolbarBehavior
import com.ellenia.direto.databinding.ItemOptionsFragmentBinding
import com.ellenia.direto.extensions.applyBehavior
import com.ellenia.direto.extensions.applyBackground
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.setColumns
import com.ellenia.direto.extensions.setStatusBarColor
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.ItemOptionsViewModel
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.item_options_fragment.*

class ItemOptionsFragment : OptionsFragment<ItemOptionsViewModel, ItemOptionsFragmentBinding>() {

    override fun getViewModelClass() = ItemOptionsViewModel::class.java
    override fun getLayoutId() = R.layout.item_options_fragment

    override fun onResume() {
        super.onResume()
        // setupViews sets the status bar to white and bindItem sets it back to transparent; this
        // resets it to transparent each time the fragment resumes.
        activity.setStatusBarColor(R.color.transparent)
    }

    override fun initViews() {
        binding.viewModel = viewModel
        with(viewModel) {
            // A null value from any of these flags counts as true, so its view stays shown until
            // the view model sets a real value.
            isEmpty.observe(this@ItemOptionsFragment, Observer {
                setEmptyVisible(it ?: true)
            })
            isLoading.observe(this@ItemOptionsFragment, Observer {
                setLoadingVisible(it ?: true)
            })
            isContentVisible.observe(this@ItemOptionsFragment, Observer {
                setListVisible(it ?: true)
            })

            // A null item still reaches bindItem. It then takes the no-photo path, as long as a
            // context and a navigation icon exist.
            item.observe(this@ItemOptionsFragment, Observer {
                bindItem(it)
            })
        }
        super.initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Undoes the pause done in launchIntent. Children whose behavior is not Pausable are
        // dropped by mapNotNull.
        with(container) {
            (0 until childCount)
                .map {
                    getChildAt(it)
                }
                .mapNotNull {
                    ((it.layoutParams as CoordinatorLayout.LayoutParams)
                        .behavior as? Pausable)
                }
                .forEach {
                    it.resume()
                }
        }
    }

    override fun setupToolbar(toolbar: Toolbar) {
        // With no attached context, the toolbar is left as it is.
        val context = context ?: return
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // bindItem later tints this icon. If it is missing then, bindItem stops before attaching
        // any behaviors.
        toolbar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down)
        toolbar.setNavigationOnClickListener {
            // The keyboard is hidden before going back, so it does not stay over the previous
            // screen.
            activity?.hideKeyboard()
            (activity as AppCompatActivity).onBackPressed()
        }
    }

    override fun launchIntent(intent: Intent, requestCode: Int) = when (requestCode) {
        // Only this request code gets the paused behaviors and the image transition; every other
        // code goes to the superclass.
        452 -> {
            // Pauses the behaviors and opens the intent with a shared element transition on the item image
            with(container) {
                (0 until childCount)
                    .map {
                        getChildAt(it)
                    }
                    .mapNotNull {
                        ((it.layoutParams as CoordinatorLayout.LayoutParams)
                            .behavior as? Pausable)
                    }
                    .forEach {
                        it.pause()
                    }
            }
            // The name is set just before the options are built, so the Pair reads it back from
            // the same view. If activity is null, options stays null and no animation bundle is
            // passed.
            ViewCompat.setTransitionName(image, getString(R.string.item_image_transition_name))
            val options = activity?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    Pair<View, String>(image, ViewCompat.getTransitionName(image))
                )
            }
            (activity as AppCompatActivity).startActivityFromFragment(this, intent, requestCode, options?.toBundle())
        }
        else -> {
            super.launchIntent(intent, requestCode)
        }
    }

    override fun setupViews() {
        setupToolbar(toolbar)
        activity.setStatusBarColor(R.color.white)
        itemRecyclerView.layoutManager = LinearLayoutManager(activity)
        itemRecyclerView.adapter = adapter
        // Removing the item animator turns off RecyclerView's change animations for this list.
        itemRecyclerView.itemAnimator = null
        super.setupViews()
    }

    override fun onQuantityChanged(quantity: Int?) {
        // A null quantity is ignored. A value sets the list's column count and then hides the
        // keyboard.
        if (quantity != null) {
            itemRecyclerView.setColumns(quantity)
            hideKeyboard()
        }
    }

    //region Private methods

    private fun setEmptyVisible(visible: Boolean?) {
        // Both false and null hide the view.
        emptyView.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    private fun setLoadingVisible(visible: Boolean?) {
        // All loading placeholders share one visibility, so they appear and disappear together.
        val visibility = if (visible == true) View.VISIBLE else View.GONE
        loading.visibility = visibility
        loadingHeader.visibility = visibility
        loadingProperty.visibility = visibility
        loadingNotes.visibility = visibility
        loadingOptionTwo.visibility = visibility
        loadingOptionOne.visibility = visibility
        loadingOptionThree.visibility = visibility
    }

    private fun setListVisible(visible: Boolean?) {
        itemRecyclerView.visibility = if (visible == true) View.VISIBLE else View.GONE
        // The actions wrapper always follows the list: it is visible only when the flag is true.
        actionsWrapper.visibility = if (visible != true) View.GONE else View.VISIBLE
    }

    private fun bindItem(item: Item?) {
        toolbar.title = item?.name
        // Alpha 0 makes the title text fully transparent, so it is set but not visible.
        toolbar.setTitleTextColor(Color.argb(0, 0, 0, 0))
        val photoUrl = item?.coverPhoto
        val context = context ?: return
        val navigationIcon = toolbar.navigationIcon ?: return
        // An empty URL counts the same as no photo.
        val hasPhoto = !photoUrl.isNullOrEmpty()
        if (hasPhoto) {
            activity?.window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            // Only the photo path gets an image behavior; the background gets one in both paths.
            image.applyBehavior(ItemOptionsImageBehavior(itemRecyclerView))
            Glide
                .with(context)
                .load(ImageUrlHandler.buildUrl(photoUrl))
                .into(image)
            // Treats a tap as a photo click when it lands above the first list row. For example,
            // with the row's top at screen y 600, a tap at rawY 420 calls onPhotoClick. A null
            // event reads as 0, which is above any positive row top. Returning false does not
            // consume the tap.
            itemRecyclerView.onSingleTapUpListener = {
                activity.setStatusBarColor(R.color.white)
                val location = IntArray(2) { 0 }
                itemRecyclerView.getChildAt(0).getLocationOnScreen(location)
                // A tap above the first row hits the photo
                if ((it?.rawY?.toInt() ?: 0) < location[1]) {
                    viewModel.onPhotoClick()
                }
                false
            }
        } else {
            // Without a photo, the toolbar gets a solid white background, the loading view is
            // pushed below the toolbar's height, and the list's top padding is removed.
            toolbar.applyBackground(ColorDrawable(ContextCompat.getColor(context, R.color.white)))
            (loading.layoutParams as ViewGroup.MarginLayoutParams).topMargin = toolbar.height
            itemRecyclerView.setPadding(
                itemRecyclerView.paddingLeft,
                0,
                itemRecyclerView.paddingRight,
                itemRecyclerView.paddingBottom
            )
        }
        // The icon is tinted black on the white toolbar and white over a photo.
        toolbar.navigationIcon = DrawableHelper.tint(navigationIcon, ContextCompat.getColor(context, if (!hasPhoto) R.color.black else R.color.white))
        background.applyBehavior(ItemOptionsImageBehavior(itemRecyclerView))
        toolbar.applyBehavior(
            ItemToolbarBehavior(
                itemRecyclerView,
                toolbar,
                context,
                hasPhoto
            )
        )
        itemRecyclerView.applyBehavior(ItemRecyclerViewBehavior(itemRecyclerView))
        // Runs last in either path, leaving the status bar transparent after binding.
        activity.setStatusBarColor(R.color.transparent)
    }

    //endregion

}
