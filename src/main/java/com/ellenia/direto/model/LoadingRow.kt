/*
 * Loading row whose alpha and background colour can be changed after construction; it starts
 * opaque with colour 0.
 */
package com.ellenia.direto.model

class LoadingRow(viewType: Int, id: Long) : ItemRowBase(viewType, id) {

    var alpha: Float = 1f

    var backgroundColor: Int = 0
}
