/*
 * Supplies a fragment with no layout of its own: onCreateView defers to the base Fragment, which
 * returns null.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
