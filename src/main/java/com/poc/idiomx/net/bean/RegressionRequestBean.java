package com.poc.idiomx.net.bean;

/** Body of ISO1880533 (returning-user reward). It has no fields. */
public class RegressionRequestBean extends BaseRequestBean {
}
