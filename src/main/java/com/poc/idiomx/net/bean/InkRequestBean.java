package com.poc.idiomx.net.bean;

/** Body of ISO1880530 (pen ink count). It has no fields. */
public class InkRequestBean extends BaseRequestBean {
}
