package com.ellenia.direto.activities

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.kandoSushi.R

class PhotoActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val container = FrameLayout(this)
		container.setBackgroundColor(Color.BLACK)
		val photo = ImageView(this)
		photo.scaleType = ImageView.ScaleType.FIT_CENTER
		photo.adjustViewBounds = true
		container.addView(photo, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		container.setOnClickListener { finish() }
		photo.setOnClickListener { finish() }
		setContentView(container)

		val imageUrl = intent.getStringExtra("image_url")
		if (imageUrl.isNullOrEmpty()) {
			finish()
			return
		}
		Glide.with(this)
			.load(ImageUrlHandler.buildUrl(imageUrl))
			.into(photo)
	}

	override fun finish() {
		super.finish()
		overridePendingTransition(0, R.anim.bottom_down)
	}
}
