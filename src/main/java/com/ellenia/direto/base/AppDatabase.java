/*
 * Room database at schema version 6 over two tables, records and orders, with one DAO handed out
 * for each.
 */
package com.ellenia.direto.base;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {RecordEntity.class, OrderEntity.class}, version = 6, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract RecordDao recordDao();

    public abstract OrderDao orderDao();
}
