package com.poc.idiomx.net.bean;

/** Answer of ISO1880107 (bind account). No field is read; empty data also counts as success. */
public class BindAccountResponseBean {
}
