package com.torvivel.patienttracker.common;

/**
 * Interface has been created for clear view method which will be
 * implemented by activities to clear all used views for
 * that activity before closing activity
 */
public interface AppClearObjectListner 
{
	/**
	 * user must clear all used layout and views before
	 * closing 
	 */
	public void clearView ();
}
