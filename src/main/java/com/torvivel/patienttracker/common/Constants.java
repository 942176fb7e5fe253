package com.torvivel.patienttracker.common;

import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Application wide constants and the state that the screens share.
 *
 */
public class Constants {

	/**
	 * In debug builds every assessment type is listed, whatever has been purchased. Follows the
	 * release build.
	 */
	public static final boolean DEBUG = false;

	// Storage paths, set at start-up from the app's storage directory; each ends with a separator.
	public static String IMAGEPATH;
	public static String IMAGECACHEPATH;
	public static String REPORTS_PATH;
	public static String EMAIL_ATTACHMENT;
	public static String DOCUMENTS_DIR;
	public static String EXPORT_DIR;

	// Logged-in user's e-mail.
	public static String USER_EMAIL;
	public static String FILE_ID;

	// Selection state shared by the screens.
	public static int SELECTED_ASSESSMENT_DATE_INDEX = 0;
	public static int m_selectedPatientId;
	public static int m_selectedPatientGroupIndex;
	public static int m_selectedPatientChildIndex;
	public static int m_mainFragmentSelection = 0;
	public static int m_selectedPMId;
	public static boolean UPDATE_FLAG = false;
	public static boolean UPDATE_MEDICINE_FLAG = false;
	public static boolean UPDATE_ALL_MEDICINE_FLAG = false;
	public static boolean m_isBackground = false;
	public static boolean m_isImageUpdate = false;
	// Direction of the next gallery fling: true moves to the next image, false to the previous.
	public static boolean m_isLeft = false;
	public static ArrayList<MedicineDetailsVo> m_schdarr;
	public static ArrayList<MedicineDetailsVo> m_selectedMedicines = new ArrayList<MedicineDetailsVo>();

	// Number of MainActivity starts after which the rate-the-app dialog is shown.
	public static final int SHOW_RATE_APP_DIALOG = 5;
	// Request code for editing an event.
	public static final int EDIT_EVENT_ACTIVITY = 2;
	// Intent-extra key of the chart page.
	public static final String KEY_FOR_CHART = "key_for_chart";

	public static final SimpleDateFormat m_simpleDateFormat_dd_MM_yyyy = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	public static final SimpleDateFormat m_simpleDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.ENGLISH);
	public static final SimpleDateFormat m_simpleTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

	// Keys of the vital sign assessment JSON.
	public static final String VS_SITTING1 = "sitting1";
	public static final String VS_SITTING2 = "sitting2";
	public static final String VS_STANDING1 = "standing1";
	public static final String VS_STANDING2 = "standing2";
	public static final String VS_LYING1 = "lying1";
	public static final String VS_LYING2 = "lying2";
	public static final String VS_ARM = "arm";
	public static final String VS_FARENHEIT = "farenheit";
	public static final String VS_CELCIUS = "celcius";
	public static final String VS_ORAL = "oral";
	public static final String VS_AX = "ax";
	public static final String VS_RECTAL = "rectal";
	public static final String VS_TMP = "tmp";
	public static final String VS_R = "r";
	public static final String VS_A = "a";
	public static final String VS_REGULAR_IRREGULAR = "regular_irregular";
	public static final String VS_LBS = "lbs";
	public static final String VS_KG = "kg";
	public static final String VS_WITH_SHOES = "with_shoes";
	public static final String VS_ASSESSMENT_DATE_TIME = "assessment_date_time";

	// Keys of the pain assessment JSON.
	public static final String PAIN_LOCATION = "pain_location";
	public static final String RADIATE_OR_SPREAD = "radiate_or_spread";
	public static final String SYMPTOMS_FOR_PAIN = "symptoms_for_pain";
	public static final String FACTOR_INCREASE_PAIN = "factor_increase_pain";
	public static final String FACTOR_RELIEVE_PAIN = "factor_relieve_pain";
	public static final String TIMES_PER_DAY = "times_per_day";
	public static final String FIRST_PAIN = "first_pain";
	public static final String PAIN_SINCE = "pain_since";
	public static final String CONTINUOUS_OR_INTERMITTENT = "continuous_or_intermittent";
	public static final String PAIN_NO_OF_TIMES = "pain_no_of_times";
	public static final String PAIN_INTERVAL = "pain_interval";
	public static final String PAIN_DURATION = "pain_duration";
	public static final String CONSERN_ABT_PAIN = "concern_about_pain";
	public static final String PAIN_INTERFACE = "pain_interfere";
	public static final String RATE_THE_PAIN = "rate_the_pain";
	public static final String PAIN_TYPE = "pain_type";
	public static final String ON_THERAPY = "on_therapy";
	public static final String THERAPY_DESCRIPTION = "therapy_description";
	public static final String PAIN_ASSESSMENT_DATE_TIME = "assessment_date_time";

	// Keys of the blood sugar assessment JSON.
	public static final String FAST_GLUCOSE_VALUE_MG = "fast_glucose_mg";
	public static final String FAST_GLUCOSE_VALUE_MMOL = "fast_glucose_mmol";
	public static final String AFTER_12_HR_GLUCOSE_VALUE_MG = "after_12_hr_glucose_mg";
	public static final String AFTER_12_HR_GLUCOSE_VALUE_MMOL = "after_12_hr_glucose_mmol";
	public static final String ORAL_GLUCOSE_VALUE_MG = "oral_glucose_mg";
	public static final String ORAL_GLUCOSE_VALUE_MMOL = "oral_glucose_mmol";
	public static final String AFTER_2_HR_GLUCOSE_VALUE_MG = "after_2_hr_glucose_mg";
	public static final String AFTER_2_HR_GLUCOSE_VALUE_MMOL = "after_2_hr_glucose_mmol";
	public static final String RANDOM_GLUCOSE_VALUE_MG = "random_glucose_mg";
	public static final String RANDOM_GLUCOSE_VALUE_MMOL = "random_glucose_mmol";
	public static final String GLYCOSYLATED_GLUCOSE_VALUE = "glycosylated_glucose";
	public static final String BS_ASSESSMENT_DATE_TIME = "assessment_date_time";
}
