package com.qualatec.swzt.egame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
