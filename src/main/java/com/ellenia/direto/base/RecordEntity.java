/*
 * Room row for the records table, addressed by kind and record_key together, with the payload as
 * JSON text.
 */
package com.ellenia.direto.base;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/** A locally kept object (store, cart, address, user, …) stored as JSON under its kind and key */
@Entity(tableName = "records", primaryKeys = {"kind", "record_key"})
public class RecordEntity {
    // Empty defaults keep the non-null primary key columns filled when the no-arg constructor is
    // used.
    @NonNull
    @ColumnInfo(name = "kind")
    public String kind = "";

    @NonNull
    @ColumnInfo(name = "record_key")
    public String key = "";

    @ColumnInfo(name = "store_id")
    public long storeId;

    @ColumnInfo(name = "json")
    public String json;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    // Leaves updatedAt at 0, so such a row sorts last by updated_at unless it is set.
    public RecordEntity() {
    }

    public RecordEntity(@NonNull String kind, @NonNull String key, long storeId, String json) {
        this.kind = kind;
        this.key = key;
        this.storeId = storeId;
        this.json = json;
        // Stamped with the current time, so a record built this way sorts as newest in the store
        // queries.
        this.updatedAt = System.currentTimeMillis();
    }
}
