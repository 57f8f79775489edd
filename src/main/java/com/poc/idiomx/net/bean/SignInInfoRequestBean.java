package com.poc.idiomx.net.bean;

/** Body of ISO1880514 (sign-in state). It has no fields. */
public class SignInInfoRequestBean extends BaseRequestBean {
}
