package com.poc.idiomx.net.bean;

/** Answer of ISO1880535 (level) and ISO1880536 (level sync). */
public class LevelResponseBean {

    /** Rank of the player's person, 1 to 8; it also picks the word guess config. */
    private int personLevel = 1;

    public int getPersonLevel() {
        return personLevel;
    }

    public void setPersonLevel(int personLevel) {
        this.personLevel = personLevel;
    }
}
