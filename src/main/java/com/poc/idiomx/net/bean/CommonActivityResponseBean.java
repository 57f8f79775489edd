package com.poc.idiomx.net.bean;

/** Answer of ISO1880526. No field is read; empty data also counts as success. */
public class CommonActivityResponseBean {
}
