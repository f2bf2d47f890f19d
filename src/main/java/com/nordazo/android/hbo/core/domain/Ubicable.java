/*
 * Contract for parcelable items that expose a name and a Coordenadas position.
 */
package com.nordazo.android.hbo.core.domain;

import android.os.Parcelable;

public interface Ubicable extends Parcelable{
	
	public String getNombre();
	
	public Coordenadas getCoordenadas();
}
