package com.poc.idiomx.net.bean;

/** Body of ISO1880104 (user info). It has no fields. */
public class UserInfoRequestBean extends BaseRequestBean {
}
