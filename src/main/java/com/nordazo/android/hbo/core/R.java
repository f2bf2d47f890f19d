package com.nordazo.android.hbo.core;

public final class R {
}
