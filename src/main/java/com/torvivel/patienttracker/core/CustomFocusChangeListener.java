/*
 * Keeps a numeric text field, a paired conversion field and an optional seek bar in step when the
 * field loses focus. The constructor fixes an action code and the bounds; onFocusChange parses the
 * text, writes the converted value into the destination field, and clamps the value to the bounds,
 * moving the seek bar to its offset from the minimum and rewriting text at a limit. Every path
 * that moves the seek bar also sets VitalSignAssessmentActivity.m_isUpdated, a static flag shared
 * with that screen. setProgressBarValue holds the clamping for the validate action and reads
 * m_currentValue, so that value must be set before it runs.
 */
package com.torvivel.patienttracker.core;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.SeekBar;

import com.torvivel.patient_track.view.VitalSignAssessmentActivity;
import com.torvivel.patienttracker.common.CommonUtils;

public class CustomFocusChangeListener implements OnFocusChangeListener {
	/**
	 * Taken from the view passed to onFocusChange, not from a constructor.
	 */
	private EditText m_source = null;
	private EditText m_destination = null;
	private SeekBar m_seekBar = null;
	/**
	 * Bounds of the seek bar's scale; progress is the value minus m_minValue, so with bounds 95
	 * and 107 the progress runs from 0 to 12.
	 */
	private double m_minValue = 0.00;
	private double m_maxValue = 0.00;
	private double m_currentValue = 0.00;
	/**
	 * One of the ActionConstants codes; a code with no case leaves the parsed value unused.
	 */
	private int m_action;
	/**
	 * Codes for the switch in onFocusChange; since both validate codes equal 5, one case serves
	 * both.
	 */
	public interface ActionConstants {		
		public static final int SBP_VALIDATE = 5;
		public static final int DBP_VALIDATE = 5;
		public static final int FARENHEIT_TO_CELCIUS = 1;
		public static final int CELCIUS_TO_FARENHEIT = 2;
		public static final int LBS_TO_KG = 3;
		public static final int KG_TO_LBS = 4;
		public static final int MG_TO_MMOLLL = 6;
		public static final int MMOLLL_TO_MG = 7;
	}	
		
	/**
	 * Full form, for a field that drives both a seek bar and a converted field; every action
	 * except the validate code writes to the destination.
	 */
	public CustomFocusChangeListener(SeekBar seekBar, double minValue, double maxValue, EditText editTextDestination, int action) {
		this.m_seekBar = seekBar;
		this.m_minValue = minValue;
		this.m_maxValue = maxValue;
		this.m_destination = editTextDestination;
		this.m_action = action;
	}
	
	@Override
	public void onFocusChange(View target, boolean hasFocus) {		
		m_source = (EditText) target;		
		// A lone ".", which the field's filter allows, is not a number and is left for the
		// save check.
		if(m_source.getText().length() != 0 && !m_source.getText().toString().equals(".") && !hasFocus)
		{
			m_currentValue = Double.parseDouble(m_source.getText().toString());
			switch(m_action){
				// SBP_VALIDATE and DBP_VALIDATE share the same value
				case ActionConstants.SBP_VALIDATE:
					// Clamps and rewrites the very field that was typed into; no conversion field
					// is involved.
					setProgressBarValue(m_source);					
				break;
				case ActionConstants.FARENHEIT_TO_CELCIUS :
					// The destination is written before clamping, then written again from the
					// clamped value if a bound was passed.
					m_destination.setText(String.valueOf(CommonUtils.getCelciusFromFarenheit(m_currentValue)));					
					//change progress bar value accordingly.
					if(m_seekBar != null){
						VitalSignAssessmentActivity.m_isUpdated = true;
												
						// Bounds apply to the Fahrenheit source value: with a minimum of 95 and
						// 98.6 typed, progress is (int)3.6, which is 3.
						if(m_currentValue < m_minValue){
							m_seekBar.setProgress(0);
							m_source.setText(String.valueOf(m_minValue));							
							m_currentValue = m_minValue;
							m_destination.setText(String.valueOf(CommonUtils.getCelciusFromFarenheit(m_currentValue)));
						}else if(m_currentValue > m_maxValue){
							// The maximum maps to the full length of the bar, e.g. 107 - 95 = 12.
							m_seekBar.setProgress((int)(m_maxValue - m_minValue));
							m_source.setText(String.valueOf(m_maxValue));
							m_currentValue = m_maxValue;
							m_destination.setText(String.valueOf(CommonUtils.getCelciusFromFarenheit(m_currentValue)));
						}else{
							m_seekBar.setProgress((int)(m_currentValue - m_minValue));
						}						
					}
				break;
				case ActionConstants.CELCIUS_TO_FARENHEIT :
					m_destination.setText(String.valueOf(CommonUtils.getFarenheitFromCelcius(m_currentValue)));
								
					// From here m_currentValue is in Fahrenheit, so the bounds are checked against
					// the converted value, and at a limit the Celsius source is recomputed from
					// the clamped destination.
					m_currentValue = Double.parseDouble(String.valueOf(CommonUtils.getFarenheitFromCelcius(m_currentValue)));
					//change progress bar value accordingly.
					if(m_seekBar != null){
						VitalSignAssessmentActivity.m_isUpdated = true;						
												
						if(m_currentValue < m_minValue){
							m_seekBar.setProgress(0);
							m_destination.setText(String.valueOf(m_minValue));							
							m_currentValue = m_minValue;
							m_source.setText(String.valueOf(CommonUtils.getCelciusFromFarenheit(m_currentValue)));
						}else if(m_currentValue > m_maxValue){
							m_seekBar.setProgress((int)(m_maxValue - m_minValue));
							m_destination.setText(String.valueOf(m_maxValue));
							m_currentValue = m_maxValue;
							m_source.setText(String.valueOf(CommonUtils.getCelciusFromFarenheit(m_currentValue)));
						}else{
							m_seekBar.setProgress((int)(m_currentValue - m_minValue));
						}
					}
				break;	
				case ActionConstants.LBS_TO_KG :
					// Bounds apply to the pound value typed in; without a seek bar the conversion
					// is still written but nothing is clamped.
					m_destination.setText(String.valueOf(CommonUtils.getKgFromLbs(m_currentValue)));
					//change progress bar value accordingly.
					if(m_seekBar != null){
						VitalSignAssessmentActivity.m_isUpdated = true;
												
						if(m_currentValue < m_minValue){							
							m_seekBar.setProgress(0);
							m_source.setText(String.valueOf(m_minValue));
							m_currentValue = m_minValue;
							m_destination.setText(String.valueOf(CommonUtils.getKgFromLbs(m_currentValue)));
						}else if(m_currentValue > m_maxValue){
							m_seekBar.setProgress((int)(m_maxValue - m_minValue));
							m_source.setText(String.valueOf(m_maxValue));
							m_currentValue = m_maxValue;
							m_destination.setText(String.valueOf(CommonUtils.getKgFromLbs(m_currentValue)));
						}else{
							m_seekBar.setProgress((int)(m_currentValue - m_minValue));
						}
					}
				break;
				case ActionConstants.KG_TO_LBS :
					m_destination.setText(String.valueOf(CommonUtils.getLbsFromKg(m_currentValue)));
								
					// As in the Celsius case, the value switches to the converted unit, so the
					// bounds are checked in pounds and at a limit the source is recomputed from
					// the clamped destination.
					m_currentValue = Double.parseDouble(String.valueOf(CommonUtils.getLbsFromKg(m_currentValue)));
					//change progress bar value accordingly.
					if(m_seekBar != null){
						VitalSignAssessmentActivity.m_isUpdated = true;						
												
						if(m_currentValue < m_minValue){
							m_seekBar.setProgress(0);
							m_destination.setText(String.valueOf(m_minValue));							
							m_currentValue = m_minValue;
							m_source.setText(String.valueOf(CommonUtils.getKgFromLbs(m_currentValue)));
						}else if(m_currentValue > m_maxValue){
							m_seekBar.setProgress((int)(m_maxValue - m_minValue));
							m_destination.setText(String.valueOf(m_maxValue));
							m_currentValue = m_maxValue;
							m_source.setText(String.valueOf(CommonUtils.getKgFromLbs(m_currentValue)));
						}else{
							m_seekBar.setProgress((int)(m_currentValue - m_minValue));
						}
					}
				break;
				case ActionConstants.MG_TO_MMOLLL :
					// No seek bar and no upper bound here; a value at or below the minimum empties
					// both fields instead of clamping.
					m_destination.setText(String.valueOf(CommonUtils.getMmolFromMg(m_currentValue)));
					if(m_currentValue <= m_minValue)
					{
						m_destination.setText("");
						m_source.setText("");
					}
				break;
				case ActionConstants.MMOLLL_TO_MG :
					// The converted figure is shown truncated to a whole number, so 99.9 would
					// show as 99.
					m_destination.setText(String.valueOf((int)CommonUtils.getMgFromMmol(m_currentValue)));
					
					// Bounds below are compared in the converted unit, not against the value
					// typed.
					m_currentValue = CommonUtils.getMgFromMmol(m_currentValue);
					
					// A value at or below min clears both fields; above max, both fields are
					// rewritten from max.
					if(m_currentValue <= m_minValue)
					{
						m_destination.setText("");
						m_source.setText("");						
					}else if(m_currentValue > m_maxValue){						
						m_destination.setText(String.valueOf((int)m_maxValue));
						m_source.setText(String.valueOf(CommonUtils.getMmolFromMg(m_maxValue)));
					}
				break;
			}
		}
	}
	
	/**
	 * Reads m_currentValue rather than the field's text, so outside onFocusChange it sees the last
	 * parsed value, or 0.0 before any parse. Even within range the text is rewritten, so "120"
	 * becomes "120.0".
	 */
	public void setProgressBarValue(EditText editTextSource){
		if(m_seekBar != null){
			VitalSignAssessmentActivity.m_isUpdated = true;						
									
			if(m_currentValue < m_minValue){
				m_seekBar.setProgress(0);
				editTextSource.setText(String.valueOf(m_minValue));
			}else if(m_currentValue > m_maxValue){
				m_seekBar.setProgress((int)(m_maxValue - m_minValue));
				editTextSource.setText(String.valueOf(m_maxValue));
			}else{
				m_seekBar.setProgress((int)(m_currentValue - m_minValue));
				editTextSource.setText(String.valueOf(m_currentValue));
			}
		}
	}
	
	/**
	 * Seek-bar-only form, leaving m_destination null; it suits the validate action, which never
	 * touches the destination.
	 */
	public CustomFocusChangeListener(SeekBar source, double minValue, double maxValue, int action) {
		this.m_seekBar = source;
		this.m_minValue = minValue;
		this.m_maxValue = maxValue;
		this.m_action = action;
	}
	
	/**
	 * Conversion-only form with no seek bar: conversions are written, but the seek-bar branches
	 * skip clamping and leave the flag unset.
	 */
	public CustomFocusChangeListener( double minValue, double maxValue, EditText editTextDestination, int action) {
		this.m_minValue = minValue;
		this.m_maxValue = maxValue;
		this.m_destination = editTextDestination;
		this.m_action = action;
	}
}
