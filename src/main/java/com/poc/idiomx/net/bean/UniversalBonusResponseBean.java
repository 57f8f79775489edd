package com.poc.idiomx.net.bean;

import com.poc.idiomx.net.bean.CustomizedConfig.PersonLoopTextConfig;
import com.poc.idiomx.net.bean.CustomizedConfig.WordGuessConfig;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of ISO1880519: games, missions, turntable tiers, level stages and texts. The lists the
 * callers null-check stay null when the server leaves them out; idiomTurntableList and levelList
 * are read without a check and default to empty.
 */
public class UniversalBonusResponseBean {

    private List<IdiomGameConfig> idiomGameConfigsList;

    private List<IdiomMissionConfig> idiomMissionConfigsList;

    /** Withdraw tiers, each with a turntable; the first entry of a level is the one used. */
    private List<IdiomTurntableInfo> idiomTurntableList = new ArrayList<>();

    /**
     * Upper levels of the user value stages, e.g. [5, 10, 20] gives 2..5, 6..10, 11..20 after stage
     * 1.
     */
    private List<Integer> levelList = new ArrayList<>();

    private List<PersonLoopTextConfig> personLoopTextConfigs;

    private List<WordGuessConfig> wordGuessConfigs;

    public List<IdiomGameConfig> getIdiomGameConfigsList() {
        return idiomGameConfigsList;
    }

    public void setIdiomGameConfigsList(List<IdiomGameConfig> idiomGameConfigsList) {
        this.idiomGameConfigsList = idiomGameConfigsList;
    }

    public List<IdiomMissionConfig> getIdiomMissionConfigsList() {
        return idiomMissionConfigsList;
    }

    public void setIdiomMissionConfigsList(List<IdiomMissionConfig> idiomMissionConfigsList) {
        this.idiomMissionConfigsList = idiomMissionConfigsList;
    }

    public List<IdiomTurntableInfo> getIdiomTurntableList() {
        return idiomTurntableList;
    }

    public void setIdiomTurntableList(List<IdiomTurntableInfo> idiomTurntableList) {
        this.idiomTurntableList = idiomTurntableList;
    }

    public List<Integer> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<Integer> levelList) {
        this.levelList = levelList;
    }

    public List<PersonLoopTextConfig> getPersonLoopTextConfigs() {
        return personLoopTextConfigs;
    }

    public void setPersonLoopTextConfigs(List<PersonLoopTextConfig> personLoopTextConfigs) {
        this.personLoopTextConfigs = personLoopTextConfigs;
    }

    public List<WordGuessConfig> getWordGuessConfigs() {
        return wordGuessConfigs;
    }

    public void setWordGuessConfigs(List<WordGuessConfig> wordGuessConfigs) {
        this.wordGuessConfigs = wordGuessConfigs;
    }

    @Override
    public String toString() {
        return "UniversalBonusResponseBean{games=" + size(idiomGameConfigsList)
                + ", missions=" + size(idiomMissionConfigsList)
                + ", turntables=" + size(idiomTurntableList)
                + ", levelList=" + levelList
                + ", personTexts=" + size(personLoopTextConfigs)
                + ", wordGuess=" + size(wordGuessConfigs) + "}";
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
