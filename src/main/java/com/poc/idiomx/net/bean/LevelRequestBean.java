package com.poc.idiomx.net.bean;

/** Body of ISO1880535 (person level). It has no fields. */
public class LevelRequestBean extends BaseRequestBean {
}
