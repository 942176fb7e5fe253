/*
 * Keeps a vital-sign assessment as raw JSON text and, on demand, copies its values into public
 * string fields. The constructor only stores the text. parseVitalSignAssessment looks up values by
 * keys from Constants and stores their string forms, so the fields it fills read null until it has
 * run. Callers must parse before reading those fields.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;

import org.json.JSONObject;

public class VitalSignAssessmentVo
{
	/**
	 * Raw JSON from the constructor; it is never reassigned, so repeated parsing reads the same
	 * text and writes the same values.
	 */
	private String m_vitalSignAssessment = null;
	
	public String m_sitting1 = null;
	
	public String m_sitting2 = null;
	
	public String m_standing1 = null;
	
	public String m_standing2 = null;
	
	public String m_lying1 = null;
	
	public String m_lying2 = null;
	
	public String m_time = null;
	
	public String m_arm = null;
	
	public String m_farenheit = null;
	
	public String m_celcius = null;
	
	public String m_oral = null;
	
	public String m_ax = null;
	
	public String m_rectal = null;
	
	public String m_tmp = null;
	
	public String m_r = null;
	
	public String m_a = null;
	
	public String m_regularIrregular = null;
	
	public String m_lbs = null;
	
	public String m_kg = null;
	
	public String m_withShoes = null;
	
	public VitalSignAssessmentVo( String vitalSignAssessment )
	{
		m_vitalSignAssessment = vitalSignAssessment;
	}
	
	public void parseVitalSignAssessment()
	{
		try
		{
			// Text that is not a JSON object throws here before any field changes. A missing key
			// stops the remaining assignments: without the arm key, for example, the sitting,
			// standing and lying values are set while the rest keep their previous values, null on
			// a first parse.
			JSONObject jsonObject = new JSONObject( m_vitalSignAssessment );
			m_sitting1 = jsonObject.get( Constants.VS_SITTING1 ).toString();
			m_sitting2 = jsonObject.get( Constants.VS_SITTING2 ).toString();
			m_standing1 = jsonObject.get( Constants.VS_STANDING1 ).toString();
			m_standing2 = jsonObject.get( Constants.VS_STANDING2 ).toString();
			m_lying1 = jsonObject.get( Constants.VS_LYING1 ).toString();
			m_lying2 = jsonObject.get( Constants.VS_LYING2 ).toString();
			m_arm = jsonObject.get( Constants.VS_ARM ).toString();
			m_farenheit = jsonObject.get( Constants.VS_FARENHEIT ).toString();
			m_celcius = jsonObject.get( Constants.VS_CELCIUS ).toString();
			m_oral = jsonObject.get( Constants.VS_ORAL ).toString();
			m_ax = jsonObject.get( Constants.VS_AX ).toString();
			m_rectal = jsonObject.get( Constants.VS_RECTAL ).toString();
			m_tmp = jsonObject.get( Constants.VS_TMP ).toString();
			m_r = jsonObject.get( Constants.VS_R ).toString();
			m_a = jsonObject.get( Constants.VS_A ).toString();
			m_regularIrregular = jsonObject.get( Constants.VS_REGULAR_IRREGULAR ).toString();
			m_lbs = jsonObject.get( Constants.VS_LBS ).toString();
			m_kg = jsonObject.get( Constants.VS_KG ).toString();
			m_withShoes = jsonObject.get( Constants.VS_WITH_SHOES ).toString();
		}
		catch( Throwable t )
		{
			// Any Throwable is only logged and never reaches the caller, so the caller cannot tell
			// from the return whether every field was filled.
			ApplicationCustomLogHandler.printErrorlog( t );
		}
	}
}
