/*
 * Room access to the cash_order table: orders not yet uploaded in ascending index order, lookup by
 * index, insert and update.
 */
package com.poc.idiomx.persistence.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CashOrderDao {
    /**
     * index is backquoted because INDEX is an SQL keyword; uploaded is stored as 0 or 1.
     */
    @Query("SELECT * FROM cash_order WHERE uploaded = 0 ORDER BY `index`")
    List<CashOrderBean> queryOrderNotUploaded();

    @Nullable
    @Query("SELECT * FROM cash_order WHERE `index` = :orderIndex")
    CashOrderBean queryOrderByIndex(int orderIndex);

    /**
     * REPLACE overwrites a row with the same index instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCashOrder(CashOrderBean order);

    @Update
    void updateCashOrder(CashOrderBean order);
}
