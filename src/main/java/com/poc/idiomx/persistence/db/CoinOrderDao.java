/*
 * Room access to coin_order: insert, per-user read in optTime order, and update and delete matched
 * by primary key.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CoinOrderDao {
    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCoinOrder(CoinOrderBean order);

    /** The user's orders, oldest first. */
    @Query("SELECT * FROM coin_order WHERE userId = :userId ORDER BY optTime")
    List<CoinOrderBean> loadCoinOrders(String userId);

    @Update
    void updateCoinOrder(CoinOrderBean order);

    @Delete
    void removeCoinOrder(CoinOrderBean order);
}
