package com.poc.idiomx.persistence.db;

import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * An entry of the bundled dictionary, which the A–Z pages and the pinyin search read. A bean
 * with only a title set is a letter's section header in those lists and is never stored.
 */
@Entity(tableName = "idiom2")
public class IdiomBean2 extends IdiomBean {
    @Ignore
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
