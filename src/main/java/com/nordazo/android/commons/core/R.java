package com.nordazo.android.commons.core;

public final class R {

}
