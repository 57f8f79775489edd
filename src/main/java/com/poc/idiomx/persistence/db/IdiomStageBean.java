package com.poc.idiomx.persistence.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stage of the main quiz mode, as read from a row of the stage sheet. Every field but stageId
 * holds a bracketed comma list such as "[3, 4, 5]".
 */
@Entity(tableName = "idiom_stage")
public class IdiomStageBean {
    @PrimaryKey
    private int stageId;
    /** Indices into words that make the answer. */
    private String answer;
    private String idioms;
    private String posx;
    private String posy;
    private String words;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIdioms() {
        return idioms;
    }

    public void setIdioms(String idioms) {
        this.idioms = idioms;
    }

    public String getPosx() {
        return posx;
    }

    public void setPosx(String posx) {
        this.posx = posx;
    }

    public String getPosy() {
        return posy;
    }

    public void setPosy(String posy) {
        this.posy = posy;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
