/*
 * Keeps a pain assessment as raw JSON text and, on demand, copies its values into public string
 * fields. The constructor only stores the text, and every public field stays null until
 * parsePainAssessment runs, so callers must parse before reading them. Parsing looks up each value
 * by a key from Constants and stores its string form, so numbers and nested objects arrive as
 * text.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;

import org.json.JSONObject;

public class PainAssessmentVo
{
	/**
	 * Raw JSON from the constructor; it is never reassigned, so calling parsePainAssessment again
	 * reads the same text and writes the same values.
	 */
	private String m_painAssessment = null;
	
	public String m_painLocation = null;
	
	public String  m_symptomsForPain = null;
	
	public String  m_firstPain = null;
	
	public String m_timesPerDay = null;
	
	public String m_factorRelievePain = null;
	
	public String m_factorIncreasePain = null;
	
	public String m_concernPain = null;
	
	public String m_therapyDescription = null;
	
	public String m_duration = null;
	
	public String m_onTherapy = null;
	
	public String m_painInterfere = null;
	
	public String m_painType = null;
	
	public String m_rateOfPain = null;
	
	public String m_noOfTimes = null;
	
	public String m_interval = null;
	
	public String m_painSince = null;
	
	public String m_continuesOrIntermittent = null;
	
	public String m_radiateOrSpread = null;
	
	public PainAssessmentVo( String painAssessment )
	{
		m_painAssessment = painAssessment;
	}
	
	public void parsePainAssessment()
	{
		try
		{
			// Text that is not a JSON object throws here before any field changes. A missing key
			// makes get throw at that point: fields assigned earlier keep their new values and
			// later ones keep what they held, null on a first parse. For example, without the
			// first-pain key, location through times-per-day are filled and the rest stay null.
			JSONObject jsonObject = new JSONObject( m_painAssessment );
			m_painLocation = jsonObject.get( Constants.PAIN_LOCATION ).toString();
			m_radiateOrSpread = jsonObject.get( Constants.RADIATE_OR_SPREAD ).toString();
			m_symptomsForPain = jsonObject.get( Constants.SYMPTOMS_FOR_PAIN ).toString();
			m_factorIncreasePain = jsonObject.get( Constants.FACTOR_INCREASE_PAIN ).toString();
			m_factorRelievePain = jsonObject.get( Constants.FACTOR_RELIEVE_PAIN ).toString();
			m_timesPerDay = jsonObject.get( Constants.TIMES_PER_DAY ).toString();
			m_firstPain = jsonObject.get( Constants.FIRST_PAIN ).toString();
			m_noOfTimes = jsonObject.get( Constants.PAIN_NO_OF_TIMES ).toString();
			m_painSince = jsonObject.get( Constants.PAIN_SINCE ).toString();
			m_continuesOrIntermittent = jsonObject.get( Constants.CONTINUOUS_OR_INTERMITTENT ).toString();
			m_interval = jsonObject.get( Constants.PAIN_INTERVAL ).toString();
			m_duration = jsonObject.get( Constants.PAIN_DURATION ).toString();
			m_concernPain = jsonObject.get( Constants.CONSERN_ABT_PAIN ).toString();
			m_painInterfere = jsonObject.get( Constants.PAIN_INTERFACE ).toString();
			m_rateOfPain = jsonObject.get( Constants.RATE_THE_PAIN ).toString();
			m_painType = jsonObject.get( Constants.PAIN_TYPE ).toString();
			m_onTherapy = jsonObject.get( Constants.ON_THERAPY ).toString();
			m_therapyDescription = jsonObject.get( Constants.THERAPY_DESCRIPTION ).toString();
		}
		catch( Throwable t )
		{
			// Any Throwable is only logged and never reaches the caller, so a void return does not
			// show whether parsing finished.
			ApplicationCustomLogHandler.printErrorlog( t );
		}
	}

}
