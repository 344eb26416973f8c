package com.garlerel.renjianlogistics;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
