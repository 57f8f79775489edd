package com.poc.idiomx.net.bean;

/** Body of ISO1880515 (sign in for today). It has no fields. */
public class SignInRequestBean extends BaseRequestBean {
}
