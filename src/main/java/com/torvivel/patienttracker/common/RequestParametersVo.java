package com.torvivel.patienttracker.common;

/**
 * One key and value of a request or JSON object.
 *
 */
public class RequestParametersVo {

	private final String m_paramKey;
	private final Object m_paramValue;

	public RequestParametersVo(String p_paramKey, Object p_paramValue) {
		m_paramKey = p_paramKey;
		m_paramValue = p_paramValue;
	}

	public String getParamKey() {
		return m_paramKey;
	}

	public Object getParamValue() {
		return m_paramValue;
	}
}
