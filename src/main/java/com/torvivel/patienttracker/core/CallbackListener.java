/*
 * Single-method interface whose implementers receive an int position through setCallback.
 */
package com.torvivel.patienttracker.core;

public interface CallbackListener {
	public void setCallback(int thePosition);
}
