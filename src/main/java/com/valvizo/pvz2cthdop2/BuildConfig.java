package com.valvizo.pvz2cthdop2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
