/*
 * Result of one payment handed to onPayFinish: trade number, a status code taken from Constant's
 * pay codes, and a message.
 */
package com.normerex.sdk.domain;

public class PayResult {
    private String tradeNo;
    /**
     * Reads 0 until set; PayActivity and WebPayActivity set it on every result they build.
     */
    private int statusCode;
    private String statusMsg;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
