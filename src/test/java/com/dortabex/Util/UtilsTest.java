package com.dortabex.Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsTest {

    @Test
    public void elapsedTimeKeepsItsMilliseconds() {
        assertEquals("2.345", Utils.getElaspeTimeStr(1000, 3345));
        assertEquals("1.005", Utils.getElaspeTimeStr(0, 1005));
    }
}
