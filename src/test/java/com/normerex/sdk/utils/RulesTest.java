/*
 * Checks three utility areas with Robolectric against fixed inputs: the sign that
 * RequestParamsBuilder puts on login params, the MD5 helper and the input validators, and
 * CryptoUtil's round trip, which depends on the key.
 */
package com.normerex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.normerex.sdk.base.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signCoversSortedNonEmptyParamsAndTheClientSecret() {
        // SdkConfig is set through static fields, so these values stay in place for any later test
        // in the same JVM.
        SdkConfig.appId = "20001";
        SdkConfig.appSecret = "s3";
        SdkConfig.partnerMark = "p1";
        SdkConfig.channelMark = "";
        Map<String, String> params = RequestParamsBuilder.buildAccountLoginParams("user1", "pass1234");
        // Expected sign input: pairs in key order, the password as its MD5, channel_mark left out
        // because it is empty, no sign pair, and app_client_secret appended last rather than
        // sorted in with the rest.
        String expected = Md5Util.md5("app_id=20001&partner_mark=p1&password=" + Md5Util.md5("pass1234")
                + "&sign_type=MD5&username=user1&version=1.30&app_client_secret=s3");
        assertEquals(expected, params.get("sign"));
        // Pins Md5Util to the lowercase hex form of a standard MD5 digest.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
    }

    @Test
    public void validators() {
        assertTrue(ValidateUtil.isValidUsername("guest_1001"));
        // Three characters are too short and a space is refused; an underscore passes for
        // usernames but fails for accounts below.
        assertFalse(ValidateUtil.isValidUsername("abc"));
        assertFalse(ValidateUtil.isValidUsername("bad name"));
        assertTrue(ValidateUtil.isValidAccount("player01"));
        assertFalse(ValidateUtil.isValidAccount("player_01"));
        assertTrue(ValidateUtil.isValidPassword("abcd1234"));
        // A password needs both letters and digits, and six characters fail even when it has both.
        assertFalse(ValidateUtil.isValidPassword("abcdefgh"));
        assertFalse(ValidateUtil.isValidPassword("12345678"));
        assertFalse(ValidateUtil.isValidPassword("abc123"));
        // A real name needs at least two Chinese characters; Latin letters with a space fail.
        assertTrue(ValidateUtil.isValidRealName("张三"));
        assertFalse(ValidateUtil.isValidRealName("张"));
        assertFalse(ValidateUtil.isValidRealName("Zhang San"));
        // An ID number must have 18 characters, the last a digit or X; 17 characters or two
        // trailing letters fail.
        assertTrue(ValidateUtil.isValidIdCard("11010519491231002X"));
        assertTrue(ValidateUtil.isValidIdCard("110105194912310021"));
        assertFalse(ValidateUtil.isValidIdCard("11010519491231002"));
        assertFalse(ValidateUtil.isValidIdCard("1101051949123100YY"));
    }

    @Test
    public void cryptoKeepsTextReadableOnlyWithItsKey() {
        String secret = CryptoUtil.encrypt("key1", "玩家01");
        assertNotEquals("玩家01", secret);
        assertEquals("玩家01", CryptoUtil.decrypt("key1", secret));
        // Decrypting with a wrong key must return something other than the text rather than throw.
        assertNotEquals("玩家01", CryptoUtil.decrypt("key2", secret));
    }
}
