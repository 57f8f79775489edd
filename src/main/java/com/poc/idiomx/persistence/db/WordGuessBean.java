/*
 * Room entity for word_guess, one level per row keyed by index; radical, answers and wrongs are
 * kept as unparsed text.
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One word-guess level, as read from a row of the word-guess sheet.
 */
@Entity(tableName = "word_guess")
public class WordGuessBean {
    /**
     * index is an SQL keyword, which is why WordGuessDao quotes it in backquotes.
     */
    @PrimaryKey
    private int index;
    private String radical;
    private String answers;
    private String wrongs;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRadical() {
        return radical;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getWrongs() {
        return wrongs;
    }

    public void setWrongs(String wrongs) {
        this.wrongs = wrongs;
    }
}
