/*
 * Room access to word_guess: every level in ascending index order, and insert-or-replace by index.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WordGuessDao {
    @Query("SELECT * FROM word_guess ORDER BY `index`")
    List<WordGuessBean> loadWordGuessBeans();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addWordGuessBean(WordGuessBean bean);
}
