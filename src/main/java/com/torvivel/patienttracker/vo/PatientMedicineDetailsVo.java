/*
 * Holds one medicine assignment for a patient: identifiers, names, a raw data string and
 * dosing-schedule fields. Setters store values as given. parseMedicineDetails fills the dose,
 * amount, interval, time, start and end dates, schedule type, comments and assigned date from a
 * JSON string passed in, using fixed literal keys. Parsing leaves the ids, name, category name and
 * data string untouched, so callers set those separately.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;

import org.json.JSONObject;

public class PatientMedicineDetailsVo
{
	private int m_nId;
	private int m_nMedicineId;
	private int m_nPatientId;
	private String m_sAssignedDate;
	private String m_sName;
	private String m_sCategoryName;
	private String m_sData;
	private String m_sDoze;
	/**
	 * Amount, interval and schedule type are ints parsed from JSON text; they stay 0 until parsing
	 * or a setter assigns them.
	 */
	private int m_nAmount;
	private int m_nInterval;
	private String m_sTime;
	private String m_sStartDate;
	private String m_sEndDate;
	private int m_nScheduleType;
	private String m_sComments;
	public int getAmount()
	{
		return m_nAmount;
	}
	public String getAssignedDate()
	{
		return m_sAssignedDate;
	}
	public String getCategoryName()
	{
		return m_sCategoryName;
	}
	public String getComments()
	{
		return m_sComments;
	}
	public String getData()
	{
		return m_sData;
	}
	public String getDoze()
	{
		return m_sDoze;
	}
	public String getEndDate()
	{
		return m_sEndDate;
	}
	public int getId()
	{
		return m_nId;
	}
	public int getInterval()
	{
		return m_nInterval;
	}
	public int getMedicineId()
	{
		return m_nMedicineId;
	}
	public String getName()
	{
		return m_sName;
	}
	public int getPatientId()
	{
		return m_nPatientId;
	}
	public int getScheduleType()
	{
		return m_nScheduleType;
	}
	public String getStartDate()
	{
		return m_sStartDate;
	}
	public String getTime()
	{
		return m_sTime;
	}
	public void setAmount( int m_nAmount )
	{
		this.m_nAmount = m_nAmount;
	}
	public void setAssignedDate( String m_sAssignedDate )
	{
		this.m_sAssignedDate = m_sAssignedDate;
	}
	public void setCategoryName( String m_sCategoryName )
	{
		this.m_sCategoryName = m_sCategoryName;
	}
	public void setComments( String m_sComments )
	{
		this.m_sComments = m_sComments;
	}
	public void setData( String m_sData )
	{
		this.m_sData = m_sData;
	}
	public void setDoze( String m_sDoze )
	{
		this.m_sDoze = m_sDoze;
	}
	public void setEndDate( String m_sEndDate )
	{
		this.m_sEndDate = m_sEndDate;
	}
	public void setId( int m_nId )
	{
		this.m_nId = m_nId;
	}
	public void setInterval( int m_nInterval )
	{
		this.m_nInterval = m_nInterval;
	}
	public void setMedicineId( int m_nMedicineId )
	{
		this.m_nMedicineId = m_nMedicineId;
	}
	public void setName( String m_sName )
	{
		this.m_sName = m_sName;
	}
	public void setPatientId( int m_nPatientId )
	{
		this.m_nPatientId = m_nPatientId;
	}
	public void setScheduleType( int m_nScheduleType )
	{
		this.m_nScheduleType = m_nScheduleType;
	}
	public void setStartDate( String m_sStartDate )
	{
		this.m_sStartDate = m_sStartDate;
	}
	public void setTime( String m_sTime )
	{
		this.m_sTime = m_sTime;
	}
	public void parseMedicineDetails( String sMedicineDetails )
	{
		try
		{
			// Keys are read in this order and the first failure stops the rest. A missing key, or
			// non-integer text such as "2.5" for DrugAmount, throws before the later setters run,
			// so the dose would already be set while interval onward keep their old values. With
			// valid input, "DrugAmount": 2 becomes "2" through toString and then the int 2.
			JSONObject jsonObject = new JSONObject( sMedicineDetails );
			setDoze( jsonObject.get( "DrugDose" ).toString() );
			setAmount( Integer.parseInt(jsonObject.get( "DrugAmount" ).toString() ) );
			setInterval( Integer.parseInt(jsonObject.get( "DrugInterval" ).toString() ) );
			setTime( jsonObject.get( "DrugTimeDetails" ).toString() );
			setStartDate( jsonObject.get( "DrugStartDate" ).toString() );
			setEndDate( jsonObject.get( "DrugEndDate" ).toString() );
			setScheduleType( Integer.parseInt(jsonObject.get( "DrugScheduleType" ).toString() ) );
			setComments( jsonObject.get( "DrugComments" ).toString() );
			setAssignedDate( jsonObject.get( "DrugAssignedDate" ).toString() );
		}
		catch (Throwable t)
		{
			// Any Throwable is only logged, so the caller gets no signal that parsing stopped
			// partway.
			ApplicationCustomLogHandler.printErrorlog( t );
		}
	}
	
}
