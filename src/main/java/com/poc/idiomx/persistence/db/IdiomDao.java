package com.poc.idiomx.persistence.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface IdiomDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addIdiomBean(IdiomBean bean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addIdiomBean(IdiomBean2 bean);

    /** Empties the plugin's table; the bundled one is kept. */
    @Query("DELETE FROM idiom")
    void deleteAllBeans();

    /** Rows of the bundled dictionary. */
    @Query("SELECT COUNT(*) FROM idiom2")
    int getIdiomDicDataCount();

    @Nullable
    @Query("SELECT * FROM idiom WHERE words = :words")
    IdiomBean loadIdiomBean(String words);

    @Query("SELECT * FROM idiom2 WHERE shortPinyin LIKE :letter || '%' ORDER BY shortPinyin")
    List<IdiomBean2> loadBeanWithAlphabet(String letter);

    /** Entries whose words, pinyin or initials contain the text. */
    @Query("SELECT * FROM idiom2 WHERE words LIKE '%' || :words || '%' OR pingyin LIKE '%' || :words || '%'"
            + " OR shortPinyin LIKE '%' || :words || '%' ORDER BY shortPinyin")
    List<IdiomBean2> loadBeansWithWord(String words);
}
