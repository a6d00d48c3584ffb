/*
 * Room DAO for the orders table plus a mapping layer. Each row keeps the whole Order as Gson JSON
 * next to a few columns used for filtering and sorting. The public helpers turn rows back into
 * Order objects, live for the LiveData queries, and the objects come only from the json column.
 */
package com.ellenia.direto.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ellenia.direto.model.entity.Order;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class OrderDao {
    /**
     * A plain Gson with default settings serves both directions, so JSON is read back with the
     * same settings it was written with.
     */
    private static final Gson GSON = new Gson();

    /**
     * created is a TEXT column, so rows sort by string comparison, with id breaking ties; that
     * matches time order only for fixed-width sortable formats.
     */
    @Query("SELECT * FROM orders WHERE store_id = :storeId ORDER BY created DESC, id DESC LIMIT :limit")
    public abstract LiveData<List<OrderEntity>> lastOrderEntities(long storeId, int limit);

    @Query("SELECT * FROM orders WHERE store_id = :storeId ORDER BY created DESC, id DESC LIMIT 1")
    public abstract LiveData<OrderEntity> lastOrderEntity(long storeId);

    @Query("SELECT * FROM orders WHERE id = :id")
    public abstract LiveData<OrderEntity> observe(long id);

    @Query("SELECT * FROM orders WHERE id = :id")
    public abstract OrderEntity find(long id);

    /**
     * REPLACE deletes and re-inserts any row with the same id, so saving an order again overwrites
     * all its columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveAll(List<OrderEntity> orders);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void save(OrderEntity order);

    @Query("DELETE FROM orders")
    public abstract void deleteAll();

    /** The newest orders of the store, at most [limit] */
    public LiveData<List<Order>> getLastOrders(long storeId, int limit) {
        // Transformations.map runs toOrders on the main thread for each emission, so the JSON
        // parsing happens there.
        return Transformations.map(lastOrderEntities(storeId, limit), OrderDao::toOrders);
    }

    public LiveData<Order> getLastOrder(long storeId) {
        return Transformations.map(lastOrderEntity(storeId), OrderDao::toOrder);
    }

    public LiveData<Order> getOrder(long id) {
        return Transformations.map(observe(id), OrderDao::toOrder);
    }

    public void saveOrder(Order order) {
        save(toEntity(order));
    }

    public static Order toOrder(OrderEntity entity) {
        // Rows without JSON map to null, and toOrders drops them.
        if (entity == null || entity.json == null) {
            return null;
        }
        return GSON.fromJson(entity.json, Order.class);
    }

    public static List<Order> toOrders(List<OrderEntity> entities) {
        List<Order> orders = new ArrayList<>();
        if (entities != null) {
            for (OrderEntity entity : entities) {
                Order order = toOrder(entity);
                if (order != null) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    public static OrderEntity toEntity(Order order) {
        OrderEntity entity = new OrderEntity();
        // A null id or store id is stored as 0, so all orders without an id map to the row with id
        // 0 and replace one another.
        entity.id = order.getId() != null ? order.getId() : 0L;
        entity.storeId = order.getStoreId() != null ? order.getStoreId() : 0L;
        entity.created = order.getCreated();
        entity.status = order.getStatus();
        // The json column holds the full order, including the fields also copied to columns above.
        entity.json = GSON.toJson(order);
        return entity;
    }
}
