package com.torvivel.patienttracker.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.torvivel.patienttracker.common.Constants;

/**
 * A gallery that moves one image per fling, in the direction set in Constants.m_isLeft (true moves
 * to the next image, false to the previous one), whatever the velocity.
 *
 */
@SuppressWarnings("deprecation")
public class CustomGallery extends Gallery {

	public CustomGallery(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	@Override
	public boolean onFling(MotionEvent p_event1, MotionEvent p_event2, float p_velocityX, float p_velocityY) {
		int l_position = getSelectedItemPosition() + (Constants.m_isLeft ? 1 : -1);
		if (l_position >= 0 && l_position < getCount()) {
			setSelection(l_position, true);
		}
		return true;
	}
}
