package com.poc.idiomx.net.bean;

/** Answer of ISO1880515. No field is read; empty data also counts as success. */
public class SignInResponseBean {
}
