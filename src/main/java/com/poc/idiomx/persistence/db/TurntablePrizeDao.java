/*
 * Room access to turntable_prize, one row per level: add, list by level, look up or delete one.
 */
package com.poc.idiomx.persistence.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TurntablePrizeDao {
    /**
     * REPLACE keeps one row when a level is added twice.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addPrize(TurntablePrizeBean prize);

    @Delete
    void deletePrize(TurntablePrizeBean prize);

    @Query("SELECT * FROM turntable_prize ORDER BY level")
    List<TurntablePrizeBean> queryAllPrizeInfo();

    /**
     * null when that level has no row.
     */
    @Nullable
    @Query("SELECT * FROM turntable_prize WHERE level = :level")
    TurntablePrizeBean queryPrize(int level);
}
