/*
 * Mutable pair of a question and its answer text; both stay null until set, and setters store
 * values without checks.
 */
package com.torvivel.patienttracker.vo;

public class QuestionAnswerVo
{
	private String m_sQuestion;
	private String m_sAnswer;
	public String getAnswer()
	{
		return m_sAnswer;
	}
	public String getQuestion()
	{
		return m_sQuestion;
	}
	public void setAnswer( String m_sAnswer )
	{
		this.m_sAnswer = m_sAnswer;
	}
	public void setQuestion( String m_sQuestion )
	{
		this.m_sQuestion = m_sQuestion;
	}
	
}
