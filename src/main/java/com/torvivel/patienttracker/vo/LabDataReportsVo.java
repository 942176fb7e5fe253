/*
 * Holds one lab report for a patient: ids, a name, details, date and time strings, a test result
 * and an images string, each stored as given with no validation or parsing.
 */
package com.torvivel.patienttracker.vo;

public class LabDataReportsVo {

	/**
	 * The report's own id, distinct from m_nPatientId, which links the report to its patient.
	 */
	private int m_nId;
	private int m_nPatientId;
	private String m_sName;
	private String m_sDetails;
	private String m_sDate;
	private String m_sTime;
	private String m_sTestResult;
	/**
	 * All images share this one string; the class does not split or interpret it.
	 */
	private String m_sImages;

	public String getDate() {
		return m_sDate;
	}

	public String getDetails() {
		return m_sDetails;
	}

	public int getId() {
		return m_nId;
	}

	public String getImages() {
		return m_sImages;
	}

	public String getName() {
		return m_sName;
	}

	public int getPatientId() {
		return m_nPatientId;
	}

	public String getTestResult() {
		return m_sTestResult;
	}

	public String getTime() {
		return m_sTime;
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

	public void setImages(String m_sImages) {
		this.m_sImages = m_sImages;
	}

	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	public void setPatientId(int m_nPatientId) {
		this.m_nPatientId = m_nPatientId;
	}

	public void setTestResult(String m_sTestResult) {
		this.m_sTestResult = m_sTestResult;
	}

	public void setTime(String m_sTime) {
		this.m_sTime = m_sTime;
	}
	
}
