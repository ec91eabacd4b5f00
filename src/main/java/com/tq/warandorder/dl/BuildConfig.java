package com.tq.warandorder.dl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
