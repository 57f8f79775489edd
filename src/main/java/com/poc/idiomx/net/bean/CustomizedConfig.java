package com.poc.idiomx.net.bean;

/** Holder of the small feature configs. */
public class CustomizedConfig {

    /** Word guess settings for one person level (ISO1880519 wordGuessConfigs). */
    public static class WordGuessConfig {

        /** The person level (ISO1880535) it applies to. */
        private int level;

        /** Games per day. */
        private int perDayTimes;

        /** Coins when the reward video is watched. */
        private int superReward;

        /** Coins otherwise. */
        private int normalReward;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getPerDayTimes() {
            return perDayTimes;
        }

        public void setPerDayTimes(int perDayTimes) {
            this.perDayTimes = perDayTimes;
        }

        public int getSuperReward() {
            return superReward;
        }

        public void setSuperReward(int superReward) {
            this.superReward = superReward;
        }

        public int getNormalReward() {
            return normalReward;
        }

        public void setNormalReward(int normalReward) {
            this.normalReward = normalReward;
        }
    }

    /** A text the person on the main page says in turn (ISO1880519 personLoopTextConfigs). */
    public static class PersonLoopTextConfig {

        /** Turn of the text, from 1. */
        private int priority;

        private String text;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * The floating box on the main page. Which of its configs is in use is a process-wide index;
     * the daily refresh sets it back to 0.
     */
    public static class FloatingBoxConfig {

        /** Index of the config in use; shared by the whole process, never sent. */
        private static volatile int currentConfigIndex;

        public static int getCurrentConfigIndex() {
            return currentConfigIndex;
        }

        public static void setCurrentConfigIndex(int index) {
            currentConfigIndex = index;
        }
    }
}
