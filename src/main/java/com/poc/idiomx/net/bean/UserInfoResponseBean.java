package com.poc.idiomx.net.bean;

/**
 * Answer of ISO1880104 (user info). The app only keeps it; no field is read. A server must still
 * send an object (for example {}), because null data counts as a failed call.
 */
public class UserInfoResponseBean {
}
