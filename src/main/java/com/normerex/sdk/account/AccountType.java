/*
 * Names four account kinds; their declared order fixes each ordinal.
 */
package com.normerex.sdk.account;

public enum AccountType {
    UserOfDefault, UserOfWechat, UserOfQQ, UserOfXinYou
}
