/*
 * Keeps app objects as JSON records in a Room table, each addressed by a kind (one of the
 * constants below), a key turned to text and a store id, with Gson doing the conversion. Observers
 * get LiveData decoded from these records. Saves, updates, reads and deletes run one at a time on
 * a single background thread and, when asked, call back on the main thread. Because of that one
 * thread, an update's read and write through these methods are not interleaved with other changes
 * made through them.
 */
package com.ellenia.direto.repositories

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DeliveryAdapterFactory
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.RecordDao
import com.ellenia.direto.base.RecordEntity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.Executors

/** The local store behind the repositories: objects kept as JSON records in the Room database */
internal object Records {
    const val STORE = "store"
    const val CART = "cart"
    const val ADDRESS = "address"
    const val USER = "user"
    const val INVOICE = "invoice"
    const val LOYALTY = "loyalty"
    const val MEMBER_GET_MEMBER = "member_get_member"
    const val TEXT = "text"
    const val BUSINESS_HOURS = "business_hours"

    /**
     * Shared Gson with the app's adapter factory registered, so records written and read here go
     * through the same type adapters.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(DeliveryAdapterFactory.create()).create()

    /**
     * A single thread, so queued tasks run one after another in the order they were queued.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    val dao: RecordDao
        get() = DeliveryApplication.getInstance().database.recordDao()

    // Room re-reads on every write to the one records table: only a change of these records is passed on
    fun <T> observe(kind: String, key: Any, type: Class<T>): LiveData<T> =
        Transformations.map(Transformations.distinctUntilChanged(Transformations.map(dao.observe(kind, key.toString())) { it?.json })) { json ->
            json?.let { gson.fromJson(it, type) }
        }

    fun <T> observeByStore(kind: String, storeId: Long, type: Class<T>): LiveData<List<T>> =
        Transformations.map(Transformations.distinctUntilChanged(Transformations.map(dao.observeByStore(kind, storeId)) { records -> records.orEmpty().map { it.json } })) { jsons ->
            jsons.mapNotNull { json -> json?.let { gson.fromJson(it, type) } }
        }

    fun <T> decode(record: RecordEntity?, type: Class<T>): T? = record?.json?.let { gson.fromJson(it, type) }

    /** Writes [value] under kind and key, then runs [then] on the main thread */
    fun save(kind: String, key: Any, storeId: Long, value: Any?, then: (() -> Unit)? = null) {
        background {
            dao.save(RecordEntity(kind, key.toString(), storeId, gson.toJson(value)))
            then?.let { mainThread(it) }
        }
    }

    /** Reads the record, lets [change] edit it and writes the result; [then] gets it on the main thread */
    fun <T> update(kind: String, key: Any, storeId: Long, type: Class<T>, change: (T?) -> T?, then: ((T?) -> Unit)? = null) {
        background {
            // A missing record reaches change as null, and a null return deletes the record, so
            // change can also remove it.
            val changed = change(decode(dao.find(kind, key.toString()), type))
            if (changed != null) {
                dao.save(RecordEntity(kind, key.toString(), storeId, gson.toJson(changed)))
            } else {
                dao.delete(kind, key.toString())
            }
            then?.let { mainThread { it(changed) } }
        }
    }

    fun <T> read(kind: String, key: Any, type: Class<T>, then: (T?) -> Unit) {
        background {
            val value = decode(dao.find(kind, key.toString()), type)
            mainThread { then(value) }
        }
    }

    fun delete(kind: String, key: Any, then: (() -> Unit)? = null) {
        background {
            dao.delete(kind, key.toString())
            then?.let { mainThread(it) }
        }
    }

    fun deleteAll(kind: String) {
        background { dao.deleteAll(kind) }
    }

    fun background(block: () -> Unit) {
        executor.execute(block)
    }

    fun mainThread(block: () -> Unit) {
        // On the main thread the block runs at once, before the caller's next line; from any other
        // thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
