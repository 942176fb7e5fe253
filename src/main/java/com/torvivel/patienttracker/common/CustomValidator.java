package com.torvivel.patienttracker.common;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Field validations. A failing check shows its message on the field and sets isError; a passing
 * check leaves isError as it is, so callers reset it before a group of checks.
 *
 */
public class CustomValidator {

	public static boolean isError = false;

	/**
	 * Fails for an empty or blank field.
	 */
	public static void validateForEmptyValue(EditText p_field, String p_message) {
		if (CommonUtils.checkEntryForEmptyValue(p_field.getText().toString())) {
			setError(p_field, p_message);
		}
	}

	/**
	 * Fails for an empty field or a malformed e-mail address.
	 */
	public static void validateEmail(Context p_context, EditText p_field, String p_emptyMessage, String p_invalidMessage) {
		validateFormat(p_field, Patterns.EMAIL_ADDRESS, p_emptyMessage, p_invalidMessage);
	}

	/**
	 * Fails for an empty field or one that is not a phone number.
	 */
	public static void validatePhoneNumber(Context p_context, EditText p_field, String p_emptyMessage, String p_invalidMessage) {
		validateFormat(p_field, Patterns.PHONE, p_emptyMessage, p_invalidMessage);
	}

	private static void validateFormat(EditText p_field, Pattern p_format, String p_emptyMessage, String p_invalidMessage) {
		String l_value = p_field.getText().toString().trim();
		if (CommonUtils.checkEntryForEmptyValue(l_value)) {
			setError(p_field, p_emptyMessage);
		} else if (!p_format.matcher(l_value).matches()) {
			setError(p_field, p_invalidMessage);
		}
	}

	private static void setError(EditText p_field, String p_message) {
		isError = true;
		p_field.setError(p_message);
	}
}
