/*
 * Room DAO for the records table, where each row is identified by kind plus record_key and carries
 * a store id, JSON and a timestamp. Most reads come as a one-shot query and as a LiveData variant
 * that re-emits when the table changes. Saving replaces any row with the same kind and key.
 */
package com.ellenia.direto.base;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RecordDao {
    @Query("SELECT * FROM records WHERE kind = :kind AND record_key = :key")
    LiveData<RecordEntity> observe(String kind, String key);

    @Query("SELECT * FROM records WHERE kind = :kind AND record_key = :key")
    RecordEntity find(String kind, String key);

    /**
     * Newest written first, by updated_at.
     */
    @Query("SELECT * FROM records WHERE kind = :kind AND store_id = :storeId ORDER BY updated_at DESC")
    LiveData<List<RecordEntity>> observeByStore(String kind, long storeId);

    @Query("SELECT * FROM records WHERE kind = :kind AND store_id = :storeId ORDER BY updated_at DESC")
    List<RecordEntity> findByStore(String kind, long storeId);

    /**
     * Keys with no row are simply absent from the result, and the query sets no order, so rows
     * need not follow the order of keys.
     */
    @Query("SELECT * FROM records WHERE kind = :kind AND record_key IN (:keys)")
    LiveData<List<RecordEntity>> observeKeys(String kind, List<String> keys);

    /**
     * REPLACE overwrites the whole row, so a save with a fresh timestamp moves that record to the
     * front of the store lists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(RecordEntity record);

    @Query("DELETE FROM records WHERE kind = :kind AND record_key = :key")
    void delete(String kind, String key);

    /**
     * Clears one kind only; rows of other kinds stay.
     */
    @Query("DELETE FROM records WHERE kind = :kind")
    void deleteAll(String kind);
}
