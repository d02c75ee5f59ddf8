/*
 * Describes one purchase that the game fills in and hands to NGSdkManager.pay. Being Serializable
 * lets PayActivity and WebPayActivity carry it in the Intent extra "order". Every field, including
 * money and role level, is a String with no checks.
 */
package com.normerex.sdk.domain;

import java.io.Serializable;

public class Order implements Serializable {
    private String orderNo;
    private String orderName;
    /**
     * PayActivity shows this with 元 appended and parses it with Float.parseFloat once the order is
     * created. A value such as "six" makes that step throw into its catch, which shows a timeout
     * prompt.
     */
    private String orderMoney;
    private String notifyUrl;
    private String username;
    private String orderExtend;
    /**
     * GameActivity fills this only when someone is signed in, so it may stay null.
     */
    private String accessToken;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderExtend() {
        return orderExtend;
    }

    public void setOrderExtend(String orderExtend) {
        this.orderExtend = orderExtend;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
