package com.poc.idiomx.net.bean;

/** Body of ISO1880532 (how often each activity was joined). It has no fields. */
public class CommonActivityInfoRequestBean extends BaseRequestBean {
}
