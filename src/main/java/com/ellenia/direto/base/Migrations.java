package com.ellenia.direto.base;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Steps of the local database from version 1 (orders only) to the current version 6 */
public final class Migrations {
    private Migrations() {
    }

    // 1 -> 2: orders keep their whole JSON
    public static final Migration MIGRATION_1 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `orders` ADD COLUMN `json` TEXT");
        }
    };

    // 2 -> 3: orders are looked up by store
    public static final Migration MIGRATION_2 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_orders_store_id` ON `orders` (`store_id`)");
        }
    };

    // 3 -> 4: stores, carts, addresses, user … are kept as records
    public static final Migration MIGRATION_3 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `records` (`kind` TEXT NOT NULL, `record_key` TEXT NOT NULL, `store_id` INTEGER NOT NULL, `json` TEXT, PRIMARY KEY(`kind`, `record_key`))");
        }
    };

    // 4 -> 5: records remember when they were written
    public static final Migration MIGRATION_4 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `records` ADD COLUMN `updated_at` INTEGER NOT NULL DEFAULT 0");
        }
    };

    // 5 -> 6: the order status gets its own column
    public static final Migration MIGRATION_5 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `orders` ADD COLUMN `status` TEXT");
        }
    };
}
