/*
 * Shows a brand landing screen: logo and texts from brandInfo, and a store list from brandData,
 * both observed on the view lifecycle. Each brandData emission rebuilds the adapter rows as an
 * optional header cell followed by one cell per store, then refreshes the whole list. A non-null
 * errorStringId shows a snackbar along with the view model's retryClickListener, and null
 * dismisses it. onResume asks the view model to save brand settings each time the screen becomes
 * visible.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.adapters.BrandAdapter
import com.ellenia.direto.decorators.DefaultDividerItemDecoration
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.MainAddressViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.direto.databinding.BrandFragmentBinding
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.brand_fragment.*

class BrandFragment : BaseFragment<BrandViewModel, BrandFragmentBinding>() {

    override fun getViewModelClass() = BrandViewModel::class.java

    override fun getLayoutId() = R.layout.brand_fragment

    // Built lazily, so viewModel is read only on first use.
    private val adapter by lazy {
        BrandAdapter(viewModel)
    }

    override fun initViews() {
        viewModel.brandInfo.observe(viewLifecycleOwner, Observer { updateBrandInfo(it) })
        viewModel.brandData.observe(viewLifecycleOwner, Observer { updateBrandData(it) })

        viewModel.errorStringId.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The value is a string resource id, converted with toInt before use.
                showSnackbar(it.toInt(), viewModel.retryClickListener)
            } else {
                dismissSnackbar()
            }
        })

        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(activity)

        storeRecyclerView.setLayoutManager(linearLayoutManager)
        storeRecyclerView.addItemDecoration(DefaultDividerItemDecoration(storeRecyclerView.context))
        storeRecyclerView.adapter = adapter
        storeRecyclerView.addOnScrollListener(BrandScrollListener(this, linearLayoutManager))

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        viewModel.saveBrandSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateBrandInfo(brandInfo: MainAddressViewModel.BrandInfo) {
        StatusBarColor.setStatusBarColor(activity, brandInfo.color, true)

        val brandLogo = brandInfo.logo
        // A logo counts only when it is non-empty and not the placeholder image; for example, a
        // URL containing placeholder_logo.png falls back to the name text.
        val isLogoValid = !brandLogo.isNullOrEmpty() && brandLogo.contains("placeholder_logo.png") == false

        if (isLogoValid) {
            // Se tiver logo, popula o ImageView e deixa ele visivel
            squareLogo.visibility = View.VISIBLE
            brandName.visibility = View.GONE

            val logoUrl = brandInfo.logo
            val logoIsSquare = brandInfo.logoIsSquare
            // Only the logo view chosen by logoIsSquare stays visible, and Glide loads into that
            // same view; this overrides the squareLogo visibility set just above.
            rectangularLogo.visibility = if (logoIsSquare) View.GONE else View.VISIBLE
            squareLogo.visibility = if (logoIsSquare) View.VISIBLE else View.GONE
            // Center-crops the image and rounds its corners with a 30-pixel radius.
            val requestOptions = RequestOptions().centerCrop().transforms(RoundedCorners(30))
            Glide.with(this).load(ImageUrlHandler.buildUrl(logoUrl)).apply(requestOptions as RequestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(if (logoIsSquare) squareLogo else rectangularLogo)
        } else {
            // Se nao tiver logo, deixa o ImageView invisivel e popula o TextView
            squareLogo.visibility = View.GONE
            brandName.visibility = View.VISIBLE
            brandName.text = brandInfo.name
        }

        // Popula os textos com o nome da marca
        val appName = brandInfo.name
        // Both texts use the brand name even when the logo is shown instead of the name text.
        textAsk.text = getString(R.string.find_nearest_store, appName)
        textExplanation.text = getString(R.string.ask_gps_for_order, appName)
    }

    private fun updateBrandData(brandData: BrandViewModel.BrandData?) {
        // Resets the status bar to the app default, which can replace the brand color set in
        // updateBrandInfo, depending on which emission arrives last.
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)

        // When brandData or its stores are null, nothing changes and the previous rows stay in
        // place.
        brandData?.stores?.let { stores ->
            val items = mutableListOf<BrandCellData>()

            // Por padrao é true
            if (brandData.showNearestStore != false) {

                // Esse cell contem a logo da marca, as configuracoes e o endereco pre-definido
                items += BrandCellData.Header(
                        address = brandData.address,
                        addressDefined = brandData.addressDefined == true,
                        bannerLink = brandData.header,
                        logo = brandData.logo,
                        setting = brandData.setting
                )
            }

            // Itera nos itens pra criar as celulas de lojas
            stores.forEach { item ->
                val storeCell = BrandCellData.StoreCell(
                        store = item,
                        isPosted = brandData.addressDefined == true,
                        isStoreNamePreDefinedConfig = brandData.setting?.key == "STORE_NAME"
                )
                // isPosted is true only when addressDefined is true, and the name flag is set only
                // for a setting key of exactly STORE_NAME.
                items += storeCell
            }

            // The whole list is replaced and redrawn, so all rows are rebuilt even when only one
            // store changed.
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }

    companion object

}
