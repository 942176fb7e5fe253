package com.torvivel.patienttracker.common;

/**
 * Application exception; wraps the failure of a lower layer and keeps its cause.
 *
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int m_code;

	public AppException(String p_message) {
		super(p_message);
	}

	public AppException(String p_message, Throwable p_cause) {
		super(p_message, p_cause);
	}

	public AppException(String p_message, int p_code, Throwable p_cause) {
		super(p_message, p_cause);
		m_code = p_code;
	}
}
