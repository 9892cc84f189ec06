/*
 * Checks TokenManger.createToken against a signature built in the test. The keys are sorted, each
 * followed by its value with null written as "null", then "token" and the token are added; the
 * text is hashed with MD5 and the middle sixteen hex digits are kept. A null map gives null.
 */
package com.cyrevel.hcpapplication.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class TokenMangerTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads the positive BigInteger to 32 hex digits, so a digest that starts with zero
        // bytes keeps its full length.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signsTheSortedKeysAndValuesWithTheToken() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("rdmTime", "2026-12-17 10:00:00");
        params.put("appType", "android");
        params.put("operatorId", null);

        // Characters 8 to 23 of the 32-digit hex digest.
        String expected = md5("appTypeandroidoperatorIdnullrdmTime2026-12-17 10:00:00tokenabc").substring(8, 24);
        assertEquals(expected, TokenManger.createToken(params, "abc"));
        assertEquals(null, TokenManger.createToken(null, "abc"));
    }
}
