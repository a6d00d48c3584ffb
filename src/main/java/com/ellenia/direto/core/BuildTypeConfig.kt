package com.ellenia.direto.core

/** Settings that differ between build types */
object BuildTypeConfig {
    // The post office's search for a zip code by street
    private const val ZIP_SEARCH_URL = "https://buscacepinter.correios.com.br/app/endereco/index.php"

    @JvmStatic
    fun getZipSearchUrl(): String = ZIP_SEARCH_URL
}
