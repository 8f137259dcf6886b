package com.belrevex.talkingskeletondeluxe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
