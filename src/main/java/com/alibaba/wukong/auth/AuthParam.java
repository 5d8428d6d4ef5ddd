package com.alibaba.wukong.auth;

/**
 * Login or register with the account's openId and its secret.
 */
@Deprecated
public class AuthParam extends LoginParam {
}
