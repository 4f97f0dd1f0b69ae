package com.brivivel.eyemakeuptips;

public final class BuildConfig {
}
