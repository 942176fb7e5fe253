/*
 * Clears a fragment container by replacing its content with a new EmptyFragment under a fade
 * transition, then commits. The context must be an Activity for the cast to succeed; the static
 * fields only keep the last fragment and transaction.
 */
package com.torvivel.patienttracker.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import com.torvivel.patienttracker.fragments.EmptyFragment;

public class Commons {
	private static Fragment m_fragment = null;
	private static FragmentTransaction m_frgtrans = null;
	
	public static void hideFragment(int fragmentId, Context context) {
		m_fragment = new EmptyFragment();
		m_frgtrans = ((Activity) context).getFragmentManager().beginTransaction();
		m_frgtrans.replace(fragmentId, m_fragment);
		m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		m_frgtrans.commit();
	}
}
