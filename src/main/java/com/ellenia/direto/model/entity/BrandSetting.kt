/*
 * Display settings of a brand, parsed by Gson and parcelled by Parcelize. The color travels as
 * text in JSON but is held as an Android colour int, and ColorAdapter, attached to that one field
 * through @JsonAdapter, converts it in both directions. The other fields are read as they come,
 * with defaults for the flags.
 */
package com.ellenia.direto.model.entity

import android.graphics.Color
import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrandSetting(
        @SerializedName("color")
        @JsonAdapter(ColorAdapter::class)
        var color: Int? = null,
        @SerializedName("logo_is_square")
        var logoIsSquare: Boolean? = true,
        @SerializedName("brand_info_enabled")
        var brandInfoEnabled: Boolean? = false,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("key")
        var key: String? = null,
        @SerializedName("header")
        var header: String? = null,
        @SerializedName("show_logo")
        var showLogo: Boolean? = true,
        @SerializedName("background")
        var background: String? = null
) : Parcelable {

    // The backend sends the colour as "#RRGGBB"
    class ColorAdapter : TypeAdapter<Int?>() {
        /**
         * The alpha byte is masked off before formatting, so an opaque 0xFF336699 is written as
         * "#336699", and any alpha that was read is lost on writing.
         */
        override fun write(out: JsonWriter, value: Int?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(String.format("#%06X", 0xFFFFFF and value))
            }
        }

        override fun read(reader: JsonReader): Int? {
            return when (reader.peek()) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    null
                }
                // A numeric colour is taken as the int it already is.
                JsonToken.NUMBER -> reader.nextInt()
                else -> try {
                    // Strings go through Color.parseColor. A string that it rejects yields null
                    // rather than failing the whole parse.
                    Color.parseColor(reader.nextString())
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
    }
}
