/*
 * Room access to game_progress, whose rows are keyed by userId and key together: records are
 * inserted, listed per user in ascending key order and deleted by that key pair.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GameProgressDao {
    /**
     * REPLACE: reusing a userId and key overwrites that record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addGameProgress(GameProgressCache cache);

    @Delete
    void removeGameProgress(GameProgressCache cache);

    /** The user's highest key, or 0 when the user has no stored record. */
    @Query("SELECT IFNULL(MAX(`key`), 0) FROM game_progress WHERE userId = :userId")
    int getLastGameProgressKey(String userId);

    @Query("SELECT * FROM game_progress WHERE userId = :userId ORDER BY `key`")
    List<GameProgressCache> loadGameProgresses(String userId);
}
