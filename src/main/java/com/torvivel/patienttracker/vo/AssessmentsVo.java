/*
 * Carries one patient assessment: identifiers, date, complaint, notes, a data string and an
 * integer type, plus optional vital-sign, blood-sugar and pain detail objects, all set and read
 * with no checks.
 */
package com.torvivel.patienttracker.vo;

public class AssessmentsVo {

	private int m_nId;
	private int m_nPatientId;
	private String m_sDate;
	private String m_sComplaint;
	private String m_sNotes;
	private String m_sData;
	private int m_nType;
	/**
	 * The three detail objects start null and stay null until set, so readers must check before
	 * use; nothing here links m_nType to which one is filled.
	 */
	private VitalSignAssessmentVo m_vitalSignAssessmentVo = null;
	private BloodSugarAssessmentVo m_bloodSugarAssessmentVo = null;
	private PainAssessmentVo m_painAssessmentVo = null;

	public BloodSugarAssessmentVo getBloodSugarAssessmentData() {
		return m_bloodSugarAssessmentVo;
	}

	public String getComplaint() {
		return m_sComplaint;
	}

	/**
	 * Stored and returned exactly as given; this class never parses it.
	 */
	public String getData() {
		return m_sData;
	}

	public String getDate() {
		return m_sDate;
	}

	/**
	 * Description is the notes field: getDescription and setDescription are the only accessors of
	 * m_sNotes.
	 */
	public String getDescription() {
		return m_sNotes;
	}

	public int getId() {
		return m_nId;
	}

	public PainAssessmentVo getPainAssessmentData() {
		return m_painAssessmentVo;
	}

	public int getPatientId() {
		return m_nPatientId;
	}

	public int getType() {
		return m_nType;
	}
	
	public VitalSignAssessmentVo getVitalSignAssessmentData() {
		return m_vitalSignAssessmentVo;
	}

	public void setBloodSugarAssessmentData(BloodSugarAssessmentVo m_bloodSugarAssessmentVo) {
		this.m_bloodSugarAssessmentVo = m_bloodSugarAssessmentVo;
	}

	public void setComplaint(String m_sComplaint) {
		this.m_sComplaint = m_sComplaint;
	}

	public void setData(String m_sData) {
		this.m_sData = m_sData;
	}

	public void setDate(String m_sDate) {
		this.m_sDate = m_sDate;
	}

	public void setDescription(String m_sNotes) {
		this.m_sNotes = m_sNotes;
	}

	public void setId(int m_nId) {
		this.m_nId = m_nId;
	}

	public void setPainAssessmentData(PainAssessmentVo m_painAssessmentVo) {
		this.m_painAssessmentVo = m_painAssessmentVo;
	}

	public void setPatientId(int m_nPatientId) {
		this.m_nPatientId = m_nPatientId;
	}

	public void setType(int m_nType) {
		this.m_nType = m_nType;
	}

	public void setVitalSignAssessmentData(VitalSignAssessmentVo m_vitalSignAssessmentVo) {
		this.m_vitalSignAssessmentVo = m_vitalSignAssessmentVo;
	}

	
}
