/*
 * Checked exception that carries no message or cause of its own.
 */
package com.nordazo.android.hbo.core.exception;

public class LocationNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

}
