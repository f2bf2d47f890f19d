package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;

/**
 * Coordinates of an Ubicable; no member is read yet.
 */
public class Coordenadas implements Serializable {

    private static final long serialVersionUID = 1L;
}
