package com.ellenia.direto.base;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** An order of the user, kept for the last-orders list and the order status screen */
@Entity(tableName = "orders", indices = {@Index(value = {"store_id"}, name = "index_orders_store_id")})
public class OrderEntity {
    @PrimaryKey
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "store_id")
    public long storeId;

    @ColumnInfo(name = "created")
    public String created;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "json")
    public String json;
}
