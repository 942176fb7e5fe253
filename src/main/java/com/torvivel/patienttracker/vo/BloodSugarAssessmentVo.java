/*
 * Parses a JSON text of blood sugar readings into public string fields read directly by callers.
 * The constructor only stores the text. Nothing is read until parseBloodSuagrAssessment runs, and
 * the fields stay null until then.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;

import org.json.JSONObject;

public class BloodSugarAssessmentVo {

	private String m_bloodSugarAssessment = null;
	public String m_glucoseValueMg = null;
	public String m_glucoseValueMmol = null;
	public String m_after12hrGlucoseValueMg = null;
	public String m_after12hrGlucoseValueMmol = null;
	public String m_oralGlucoseValueMg = null;
	public String m_oralGlucoseValueMmol = null;
	public String m_after2hrOralGlucoseValueMg = null;
	public String m_after2hrOralGlucoseValueMmol = null;
	public String m_randomGlucoseValueMg = null;
	public String m_randomGlucoseValueMmol = null;
	public String m_glycosylatedGlucoseValue = null;

	public BloodSugarAssessmentVo(String m_sBloodSugarAssessment) {
		this.m_bloodSugarAssessment = m_sBloodSugarAssessment;
	}

	public void parseBloodSuagrAssessment() {
		try {
			
			// Malformed or null text fails here, leaving every field null. Keys are then read in
			// field order with JSONObject.get, which throws when a key is absent. The catch leaves
			// earlier fields filled and the rest null.
			JSONObject jsonObject = new JSONObject(m_bloodSugarAssessment);
			
			// toString renders any JSON value as text, so the number 5.5 becomes "5.5" and a JSON
			// null becomes the text "null".
			m_glucoseValueMg = jsonObject.get(Constants.FAST_GLUCOSE_VALUE_MG).toString();
			m_glucoseValueMmol = jsonObject.get(Constants.FAST_GLUCOSE_VALUE_MMOL).toString();
			
			m_after12hrGlucoseValueMg = jsonObject.get(Constants.AFTER_12_HR_GLUCOSE_VALUE_MG).toString();
			m_after12hrGlucoseValueMmol = jsonObject.get(Constants.AFTER_12_HR_GLUCOSE_VALUE_MMOL).toString();
			
			m_oralGlucoseValueMg = jsonObject.get(Constants.ORAL_GLUCOSE_VALUE_MG).toString();
			m_oralGlucoseValueMmol = jsonObject.get(Constants.ORAL_GLUCOSE_VALUE_MMOL).toString();
			
			m_after2hrOralGlucoseValueMg = jsonObject.get(Constants.AFTER_2_HR_GLUCOSE_VALUE_MG).toString();
			m_after2hrOralGlucoseValueMmol = jsonObject.get(Constants.AFTER_2_HR_GLUCOSE_VALUE_MMOL).toString();
			
			m_randomGlucoseValueMg = jsonObject.get(Constants.RANDOM_GLUCOSE_VALUE_MG).toString();
			m_randomGlucoseValueMmol = jsonObject.get(Constants.RANDOM_GLUCOSE_VALUE_MMOL).toString();
			
			m_glycosylatedGlucoseValue = jsonObject.get(Constants.GLYCOSYLATED_GLUCOSE_VALUE).toString();
			
		} catch (Throwable th) {
			ApplicationCustomLogHandler.printErrorlog(th);
		}
	}
}
