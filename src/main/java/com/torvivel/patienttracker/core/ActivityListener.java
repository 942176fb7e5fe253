/*
 * Single-method interface; implementers supply manageActionBar, which takes no arguments and
 * returns nothing.
 */
package com.torvivel.patienttracker.core;

public interface ActivityListener {
	public void manageActionBar();
}
