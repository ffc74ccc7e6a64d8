package com.talvevik.cpzs;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
