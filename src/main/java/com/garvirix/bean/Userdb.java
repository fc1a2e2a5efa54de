package com.garvirix.bean;

/**
 * 本地保存的用户
 */
public class Userdb {
}
