/*
 * Room access to the user table: insert-or-replace, lookup by id and update by primary key.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addUser(UserBean user);

    /**
     * null when no row has this id.
     */
    @Query("SELECT * FROM user WHERE userId = :userId")
    UserBean queryUser(String userId);

    @Update
    void updateUser(UserBean user);
}
