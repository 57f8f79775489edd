package com.poc.idiomx.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A dictionary entry brought by the dictionary plugin; explanations are looked up here.
 */
@Entity(tableName = "idiom")
public class IdiomBean {
    @PrimaryKey
    @NonNull
    private String words = "";
    private String source;
    private String explain;
    private String pingyin;
    /** The A–Z pages and the search groups go by its first letter. */
    private String shortPinyin;

    @NonNull
    public String getWords() {
        return words;
    }

    public void setWords(@NonNull String words) {
        this.words = words;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }
}
