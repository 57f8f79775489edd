package com.poc.idiomx.net.bean;

/** Body of ISO1880519 (all game configuration). It has no fields. */
public class UniversalBonusRequestBean extends BaseRequestBean {
}
