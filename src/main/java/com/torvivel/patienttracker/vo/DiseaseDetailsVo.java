/*
 * Holds one disease entry for a patient: its own id, the patient id, a name, a date string, who it
 * was consulted with and free-text details, each exposed through a plain getter and setter.
 */
package com.torvivel.patienttracker.vo;

public class DiseaseDetailsVo {

	private int m_nId;
	/**
	 * Links the entry to a patient by id only; nothing here verifies that the patient exists.
	 */
	private int m_nPatientId;
	private String m_sName;
	private String m_sDate;
	private String m_sConsultWith;
	private String m_sDetails;

	public String getConsultWith() {
		return m_sConsultWith;
	}

	public String getDate() {
		return m_sDate;
	}

	public String getDetails() {
		return m_sDetails;
	}

	public int getId() {
		return m_nId;
	}

	public String getName() {
		return m_sName;
	}

	public int getPatientId() {
		return m_nPatientId;
	}

	public void setConsultWith(String m_sConsultWith) {
		this.m_sConsultWith = m_sConsultWith;
	}

	public void setDate(String m_sDate) {
		this.m_sDate = m_sDate;
	}

	public void setDetails(String m_sDetails) {
		this.m_sDetails = m_sDetails;
	}

	public void setId(int m_nId) {
		this.m_nId = m_nId;
	}

	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	public void setPatientId(int m_nPatientId) {
		this.m_nPatientId = m_nPatientId;
	}
}
