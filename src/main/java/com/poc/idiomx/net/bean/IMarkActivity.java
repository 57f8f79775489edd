package com.poc.idiomx.net.bean;

/** An activity the user can join; joining is reported through ISO1880526 (common activity). */
public interface IMarkActivity {

    /** The activity type sent to the server, or null or empty when the activity has none. */
    String getActivityTypeName();

    /** Records locally that the server has accepted one more join. */
    void markActivityJoin();
}
