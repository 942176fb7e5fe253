/*
 * Holds one scheduled event: id, name, date, time and description, all settable without checks.
 */
package com.torvivel.patienttracker.vo;

public class EventDetailsVo {

	private int m_nId;
	private String m_sName;
	/**
	 * Date and time are separate strings; AlarmBootReceiver joins them with a space and parses the
	 * result as dd/MM/yyyy hh:mm aa.
	 */
	private String m_sDate;
	private String m_sTime;
	private String m_sDescription;

	public String getDate() {
		return m_sDate;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public int getId() {
		return m_nId;
	}

	public String getName() {
		return m_sName;
	}

	public String getTime() {
		return m_sTime;
	}

	public void setDate(String m_sDate) {
		this.m_sDate = m_sDate;
	}

	public void setDescription(String m_sDescription) {
		this.m_sDescription = m_sDescription;
	}

	public void setId(int m_nId) {
		this.m_nId = m_nId;
	}

	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	public void setTime(String m_sTime) {
		this.m_sTime = m_sTime;
	}

}
