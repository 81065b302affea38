package com.zalsaro.main;

import static org.junit.Assert.assertEquals;

import com.zalsaro.main.util.AesCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    @Test
    public void cryptoRoundTrip() {
        assertEquals("abc", AesCrypto.decrypt(AesCrypto.encrypt("abc")));
    }
}
