package com.torvivel.patienttracker.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import au.com.bytecode.opencsv.CSVWriter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.SplashActivity;
import com.torvivel.patient_track.view.VitalSignAssessmentActivity;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;
import com.torvivel.patienttracker.vo.LabDataReportsVo;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static except initApplicationConstants, which needs an instance. m_calendar,
 * m_zin, mFirebaseAnalytics and sentToSettings are mutable statics shared by all callers without
 * synchronization.
 */
public class CommonUtils
{
	public static Calendar m_calendar;
	public final static String TRACKER_SEPARATOR = " # ";

	public final static String TAG = CommonUtils.class.getSimpleName();

	/**
	 * @param p_entryValue is String type parameter
	 * @return boolean type value return
	 * This function is use for checking the entry with the empty sting.  
	 * This validation is use for those entry which are compulsory filled
	 */
	public static boolean checkEntryForEmptyValue(String p_entryValue)
	{
		// Null, "" and whitespace-only strings count as empty; " a " does not. trim strips tabs
		// and newlines as well as spaces.
		boolean valueIsNull = false;

		if (p_entryValue == null)
			return true;

		valueIsNull = ((p_entryValue.trim()).equalsIgnoreCase("")
				|| (p_entryValue.trim().length() <= 0));
		return valueIsNull;
	}

	/**
	 * @return Current date in dd/MM/yyyy format with type Date
	 * This function is use for getting the current date from the system 
	 */
	public static Date getCurrentDateInDateFormat()
	{
		Date l_currentDate = null;

		try
		{
			// m_calendar is a shared static field that is replaced on every call.
			m_calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1. Fields are joined without zero padding,
			// so single-digit days and months stay one digit. The time of day is dropped because
			// only day, month and year go into the string.
			String l_date = (m_calendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ (m_calendar.get(Calendar.MONTH) + 1) + "/" + m_calendar.get(Calendar.YEAR));

			// On a parse failure the error is logged and null is returned.
			l_currentDate = Constants.m_simpleDateFormat_dd_MM_yyyy.parse(l_date);
			ApplicationCustomLogHandler.printInfolog(TAG,"===current date==="+l_currentDate);

		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
		}

		return l_currentDate;
	} // end of getCurrentDateInDateFormat()

	/**
	 * @return Current date in dd/MM/yyyy format with type String
	 * This function is use for getting the current date from the system 
	 */
	public static String getCurrentDateInStringFormat()
	{
		String l_currentDate = null;

		try
		{
			m_calendar = Calendar.getInstance();
			// Same unpadded day/month/year form, so the result is not fixed-width. It is null only
			// if an exception occurs.
			l_currentDate = (m_calendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ (m_calendar.get(Calendar.MONTH) + 1) + "/" + m_calendar.get(Calendar.YEAR));

			ApplicationCustomLogHandler.printInfolog(TAG,"===current date==="+l_currentDate);

		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
		}

		return l_currentDate;
	}

	/**
	 * @param p_splashText is String type parameter
	 * @return The string separated by ","
	 * This function is use to get string with the form of sting array
	 */
	public static String[] splitStringWithComma(String p_splashText)
	{
		// Null input throws NullPointerException. String.split drops trailing empty items but
		// keeps inner ones, so "a, b,,c," gives ["a","b","","c"]. Empty input gives one empty
		// string.
		String l_textArray[] = p_splashText.split(",");

		if (l_textArray != null)
		{
			for (int i = 0; i < l_textArray.length; i++)
			{
				if (l_textArray[i] != null)
					l_textArray[i] = (l_textArray[i].trim());
			}
		}
		return l_textArray;
	}

	/**
	 * This function initializes the application constants, shared preference name
	 * and the storage directory paths used by the application.
	 * @param p_appContext is an Context type parameter
	 */
	public void initApplicationConstants(Context p_appContext)
	{
		// Order matters here. appName is set before setAppSharedPrefName reads it, and
		// appStorageDirectory must be set by the time the paths below read it. Every path ends
		// with a separator so file names can be appended directly. A failure at any step is logged
		// and the remaining constants stay unset.
		try
		{
			ApplicationConstant.noInternetConnection =	p_appContext.getString(R.string.no_internet_connection);
			ApplicationConstant.unableToConnectServer=	p_appContext.getString(R.string.unable_to_connect_server);	
			ApplicationConstant.appName = p_appContext.getString(R.string.app_name);
			ApplicationConstant.dialogYesButton = p_appContext.getString(R.string.dialog_yes_button);
			ApplicationConstant.dialogNoButton = p_appContext.getString(R.string.dialog_no_button);
			ApplicationSetting.setAppSharedPrefName(ApplicationConstant.appName);
			ApplicationConstant.appContext = p_appContext;

			ApplicationConstant.setUpAppCacheDirectory(p_appContext);
			ApplicationLogConstants.debug = Constants.DEBUG;


			Constants.IMAGEPATH = ApplicationConstant.appStorageDirectory
					.getAbsolutePath()
					+ File.separator + "Images" + File.separator;

			Constants.IMAGECACHEPATH = ApplicationConstant.appStorageDirectory
					.getAbsolutePath()
					+ File.separator
					+ "CachedImages"
					+ File.separator;

			Constants.REPORTS_PATH = ApplicationConstant.appStorageDirectory
					.getAbsolutePath()
					+ File.separator
					+ "PatientReports"
					+ File.separator;

			Constants.EMAIL_ATTACHMENT = ApplicationConstant.appStorageDirectory
					.getAbsolutePath()
					+ File.separator + "EmailAttachements" + File.separator;

			Constants.DOCUMENTS_DIR = ApplicationConstant.appStorageDirectory
					.getAbsolutePath()
					+ File.separator + "Document" + File.separator;

			// EXPORT_DIR is the app's data folder (the parent of its cache folder), not the storage
			// directory, and also ends with a separator.
			Constants.EXPORT_DIR = p_appContext.getApplicationInfo().dataDir
					+ File.separator;

			// All directory paths are assigned before setUpDirectories runs.
			SplashActivity splashActivity = new SplashActivity();

			splashActivity.setUpDirectories();

		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
		}
	}

	/**
	 * @param p_readDataFromAssets  1st parameter is a String type
	 * @param p_diseaseDetailsVo   2nd parameter is a DiseaseDetailsVo type
	 * This function is use for get the disease detail depend on the disease details vo given
	 */
	public static String getDiseaseDetails(
			String p_readDataFromAssets,
			DiseaseDetailsVo p_diseaseDetailsVo,Context context)
	{
		// String.replace replaces every occurrence of a placeholder. Null or empty fields become
		// the N/A label through getText.
		p_readDataFromAssets = p_readDataFromAssets.replace("#DiseaseName#",
				getText(p_diseaseDetailsVo.getName(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Description#",
				getText(p_diseaseDetailsVo.getDetails(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#DiseaseDate#",
				getText(p_diseaseDetailsVo.getDate(),context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#consultWith#",
				getText(p_diseaseDetailsVo.getConsultWith(),context));

		return p_readDataFromAssets;
	}

	/**
	 * @param p_readDataFromAssets  1st parameter is a String type
	 * @param p_labDataReportsVo   2nd parameter is a LabDataReportsVo type
	 * This function is use for get the Lab detail depend on the Lab Data Reports Vo given
	 */
	public static String getLabDetails(String p_readDataFromAssets,LabDataReportsVo p_labDataReportsVo,Context context)
	{
		p_readDataFromAssets = p_readDataFromAssets.replace("#ReportName#",
				getText(p_labDataReportsVo.getName(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Description#",
				getText(p_labDataReportsVo.getDetails(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#ReportDate#",
				getText(p_labDataReportsVo.getDate(),context));

		return p_readDataFromAssets;

	}

	/**
	 * @param p_readDataFromAssets  1st parameter is a String type
	 * @param p_patientInfoVo   2nd parameter is a PatientInfoVo type
	 * This function is use for get the patient details depend on the Patient Info Vo given
	 */
	public static String getPatinentDetails(String p_readDataFromAssets,PatientInfoVo p_patientInfoVo,Context context)
	{
		// Both name parts pass through getText separately, so a patient with no name shows the N/A
		// label twice with a space between.
		p_readDataFromAssets = p_readDataFromAssets.replace("#PatientName#",
				getText(p_patientInfoVo.getFirstName(),context) + " "
						+ getText(p_patientInfoVo.getLastName(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Gender#",
				getText(p_patientInfoVo.getGender(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#DateOfBirth#",
				getText(p_patientInfoVo.getDOB(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#AddmissionDate#",
				getText(p_patientInfoVo.getAdmissionDate(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Address#",
				getText(p_patientInfoVo.getAddress(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Email#",
				getText(p_patientInfoVo.getEmail(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Phone#",
				getText(p_patientInfoVo.getPhone(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#EmergencyPhone#",
				getText(p_patientInfoVo.getEmergencyNumber(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#ActivityType#",
				getText(p_patientInfoVo.getActivityType(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#TimeSpent#",
				getText(p_patientInfoVo.getTimeSpent(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Comments#",
				getText(p_patientInfoVo.getComment(),context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Complaint#",
				getText(p_patientInfoVo.getComplaint(),context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#Category#",
				getText(p_patientInfoVo.getPatientCategoryName(),context));
		return p_readDataFromAssets;
	}

	/**
	 * This function is use to create .json file under the device system 
	 * This json file is use in export medicine.
	 * The json file store the user details and medicine details
	 * @param jsonString
	 * @param fileName
	 */
	public static void createJsonFile(String jsonString, String fileName)
	{
		try (FileWriter fileWriter = new FileWriter(fileName))
		{
			// FileWriter replaces any existing file. An IOException is logged and not rethrown;
			// the file is deleted, so no earlier export is taken for this one.
			fileWriter.write(jsonString);
			fileWriter.flush();
		}
		catch (IOException e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
			new File(fileName).delete();
		}

	}

	/**
	 * This function reads the data from the assets
	 * @param p_FileName is the name of the file.
	 */
	public static String readFileFromAssets(String p_FileName,Context context)
	{
		InputStream inputStream=null;
		StringBuilder stringBuilder=new StringBuilder();

		try
		{
			inputStream = context.getResources().getAssets().open(p_FileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String Content ;

			// Each line is trimmed and appended without a line break. "<p>" / "  Name" / "</p>"
			// become "<p>Name</p>", so templates cannot rely on newlines or indentation.
			while ((Content = reader.readLine()) != null)
			{
				stringBuilder = stringBuilder.append(Content.trim());
			}
			ApplicationCustomLogHandler.printInfolog(TAG,"readFileFromAssets Content=="+stringBuilder.toString());
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}

		return stringBuilder.toString();
	}

	/**
	 * @param p_Text
	 * @return
	 * This function is use for get text (if text is null or empty then display N/A)
	 */
	public static String getText(String p_Text,Context context)
	{
		// Only null and "" fall back to the N/A label. A string of spaces is returned unchanged.
		if (p_Text == null || p_Text.length() == 0)
			return context.getString(R.string.lbl_lv_na);
		else
			return p_Text;
	}

	/**
	 * This method calculate difference between current date and saved date.
	 * If difference is more than 24 hours ,temp file will be deleted.
	 */
	public static void removeTempFile()
	{
		try
		{
			// When the folder is missing, list() returns null and the method ends without error.
			File l_file = new File(Constants.EMAIL_ATTACHMENT);

			if (l_file != null && l_file.list() != null
					&& l_file.list().length > 0)
			{
				for (File l_childFile : l_file.listFiles())
				{
					// 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int. Only
					// direct children are checked, and File.delete cannot remove a non-empty
					// subfolder.
					if (new Date().getTime() - l_childFile.lastModified() > (1000 * 60 * 60 * 24))
					{
						l_childFile.getAbsoluteFile().delete();
					}
				}
			}

		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
		}
	}

	public static String getFileName(String path) throws AppException
	{

		String fileName = "";
		int pos = 0;
		try
		{
			if (path != null && path.length() > 0)
			{
				// Takes everything after the last separator, so "/a/b/c.txt" gives "c.txt". With
				// no separator, lastIndexOf gives -1, the increment makes it 0 and the whole path
				// is returned. A path ending in a separator gives "", and so does a null or empty
				// path.
				pos = path.lastIndexOf(File.separator);
				if (++pos != -1)
				{
					fileName = path.substring(pos);
				}
			}
		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException(
					" Error in getFileName() function "
							+ throwable.getMessage(), 0, throwable);

		}

		return fileName;
	}

	/**
	 * This function writes the given rows into a .csv file.
	 * @param p_context is an Context type parameter
	 * @param p_filename is String type parameter
	 * @param p_destPath is String type parameter
	 * @param p_cellValues List of CsvFileVo type parameter
	 * @throws AppException 
	 */
	public static void createCsvFile(Context p_context,
			String p_filename, String p_destPath,
			ArrayList<CsvFileVo> p_cellValues)
			throws AppException
	{

		int row = 0;
		int col = 0;
		File file = null;
		CSVWriter writer = null;

		try
		{
			File destFile = new File(p_destPath);

			// When p_destPath does not exist nothing is written. This is only logged, not thrown.
			if (destFile.exists())
			{
				// An existing file of the same name is truncated by the FileWriter below and
				// rewritten.
				file = new File(p_destPath + File.separator + p_filename + ".csv");

				if (!file.exists())
				{
					file.createNewFile();
				}

				// A null or empty list leaves an empty file behind, since the file was created
				// above.
				if (p_cellValues != null && p_cellValues.size() > 0)
				{
					// One array, sized from the first row, is reused for every row. All rows are
					// expected to have the first row's column count; a longer row throws
					// ArrayIndexOutOfBoundsException.
					String l_arrStr[] = new String[p_cellValues.get(0)
							.getColumns().size()];

					writer = new CSVWriter(new FileWriter(file));

					for (row = 0; row < p_cellValues.size(); row++)
					{
						CsvFileVo l_VRow = p_cellValues.get(row);

						for (col = 0; col < l_VRow.getColumns().size(); col++)
						{
							// Each cell goes through toString, so a null cell throws and is
							// rethrown as AppException.
							l_arrStr[col] = l_VRow.getColumns().get(col)
									.toString();

						}

						writer.writeNext(l_arrStr);
					}
				}

				if (writer != null)
					writer.close();

				writer = null;
			}
			else
			{
				ApplicationCustomLogHandler.printDebuglog(TAG, "Directory not found");
			}
		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException(
					TAG
							+ " Error in createCsvFile()  of FileIO "
							+ throwable.getMessage(), 0, throwable);

		}
		finally
		{
			try
			{
				// The writer is closed here as well so it is released when writing fails. Setting
				// it to null after the normal close keeps a successful run from closing it twice.
				if (writer != null)
					writer.close();

				writer = null;
			}
			catch (Throwable e)
			{
				ApplicationCustomLogHandler.printErrorlog(e);
				throw new AppException(
						TAG
								+ " Error in createCsvFile()  of FileIO "
								+ e.getMessage(), 0, e);
			}

		}

	}

	/**
	 * @return device model name
	 */
	public static String getDeviseName()
	{
		String model = Build.MODEL;
		return  model;

	}

	/**
	 * Updates the edit text with the seek bar progress plus the given delta.
	 * @param bar
	 * @param p_editText
	 * @param p_delta
	 */
	public static void setSeekBarListner(SeekBar bar,final EditText p_editText, final double p_delta)
	{
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// When VitalSignAssessmentActivity.m_isUpdated is set, the first callback to run
				// clears it and skips writing to the edit text.
				if (VitalSignAssessmentActivity.m_isUpdated)
				{
					VitalSignAssessmentActivity.m_isUpdated = false;
					return;
				}
				
				// The text is progress plus delta as a double string, so progress 60 with delta
				// 35.0 gives "95.0".
				p_editText.setText(String.valueOf((double) seekBar
						.getProgress() + p_delta));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				if (VitalSignAssessmentActivity.m_isUpdated)
				{
					VitalSignAssessmentActivity.m_isUpdated = false;
					return;
				}
				
				p_editText.setText(String.valueOf((double) progress
						+ p_delta));

			}
		});
	}


	/**
	 * Updates the source edit text with the seek bar progress plus the given delta
	 * and writes the converted value into the destination edit text.
	 * @param bar
	 * @param p_source
	 * @param p_destination
	 * @param p_delta
	 * @param p_action 1 converts Farenheit to Celcius, 3 converts lbs to kg
	 */
	public static void setSeekBarListner(SeekBar bar,final EditText p_source, final EditText p_destination,final double p_delta,final int p_action)
	{
		try
		{		
			// The try covers only the registration. Exceptions thrown later inside the callbacks
			// are not caught here.
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{

					// The destination is parsed back from the text just written, so both fields
					// agree. Progress 10 with delta 90 writes "100.0" and, for action 1, 37.78.
					// Progress 100 with delta 54 writes "154.0" and, for action 3, 70.0. Any other
					// action updates only the source. As in the one-field listener, the first
					// callback after a typed value moved the bar clears m_isUpdated and leaves the
					// fields as typed.
					if (VitalSignAssessmentActivity.m_isUpdated)
					{
						VitalSignAssessmentActivity.m_isUpdated = false;
						return;
					}
					p_source.setText(String.valueOf((double) seekBar
							.getProgress() + p_delta));

					if (p_action == 1)
					{
						p_destination
								.setText(String
										.valueOf(getCelciusFromFarenheit(Double
												.parseDouble(p_source
														.getText().toString()))));
					}
					else if (p_action == 3)
					{
						p_destination.setText(String
								.valueOf(getKgFromLbs(Double
										.parseDouble(p_source.getText()
												.toString()))));
					}


				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser)
				{
					if (VitalSignAssessmentActivity.m_isUpdated)
					{
						VitalSignAssessmentActivity.m_isUpdated = false;
						return;
					}

					p_source.setText(String.valueOf((double) progress
							+ p_delta));

					if (p_action == 1)
					{
						p_destination
								.setText(String
										.valueOf(getCelciusFromFarenheit(Double
												.parseDouble(p_source
														.getText().toString()))));
					}
					else if (p_action == 3)
					{
						p_destination.setText(String
								.valueOf(getKgFromLbs(Double
										.parseDouble(p_source.getText()
												.toString()))));
					}

				}
			});
		}
		catch (Exception exception)
		{
			ApplicationCustomLogHandler.printErrorlog(exception);
		}
	}

	/**
	 * @param p_farenheit
	 * @return value in Celcius rounded to 2 places
	 */
	public static double getCelciusFromFarenheit(double p_farenheit)
	{
		// 98.6 F gives 66.6 * 5 / 9 = 37.0 C, and 100 F gives 37.777..., returned as 37.78.
		return round(((((p_farenheit - 32) * 5 / 9))), 2);
	}

	/**
	 * @param p_kg
	 * @return value in lbs rounded to 2 places
	 */
	public static double getLbsFromKg(double p_kg)
	{
		// Uses 2.2 as the factor, so 70 kg gives 154.0 lbs. getKgFromLbs divides by the same
		// factor, so a round trip returns the start value within rounding.
		return round((p_kg * 2.2), 2);
	}

	/**
	 * @param p_celcius
	 * @return value in Farenheit rounded to 2 places
	 */
	public static double getFarenheitFromCelcius(double p_celcius)
	{
		return round((((p_celcius * 9 / 5) + 32)), 2);
	}

	/**
	 * @param p_lbs
	 * @return value in kg rounded to 2 places
	 */
	public static double getKgFromLbs(double p_lbs)
	{
		// 154 / 2.2 evaluates to 69.99999999999999 in double. Rounding to 2 places turns it back
		// into 70.0.
		return round((p_lbs / 2.2), 2);
	}

	/**
	 * @param p_value
	 * @param p_places
	 * @return p_value rounded to p_places decimal places
	 */
	public static double round(double p_value, int p_places)
	{
		// Negative places are rejected. Example: 36.6666 with 2 places scales to 3666.66, rounds
		// to 3667 and divides back to 36.67. Math.round rounds halves upward, so 2.5 gives 3 and
		// -2.5 gives -2 at 0 places.
		if (p_places < 0)
		{
			throw new IllegalArgumentException();
		}
		long factor = (long) Math.pow(10, p_places);
		p_value = p_value * factor;
		long tmp = Math.round(p_value);
		return (double) tmp / factor;
	}

	/**
	 * @return Android version name
	 */
	public static String getOsVersionName()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * @param path1 image file path
	 * @param maxWidth
	 * @param maxHeight
	 * @return bitmap decoded with a sample size that fits within maxWidth and maxHeight
	 */
	public static Bitmap shrinkBitmap(String path1,int maxWidth, int maxHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path1, options);
		int scale = 1;
		int scaleOnHeight = 1;
		int scaleOnWidth = 1;

		// For a 4000x3000 image with limits 1000x1000, height gives ceil(3.0) = 3 and width gives
		// ceil(4.0) = 4, and the larger, 4, becomes inSampleSize. An image already within the
		// limits keeps scale 1 and decodes at full size. If the bounds cannot be read, both sizes
		// are -1, both ratios come out 0 and no sample size is set.
		scaleOnHeight = (int) Math.ceil((float) options.outHeight / maxHeight);
		scaleOnWidth = (int) Math.ceil((float) options.outWidth / maxWidth);

		if (scaleOnHeight > 1 || scaleOnWidth > 1)
		{
			if (scaleOnHeight > scaleOnWidth)
			{
				scale = scaleOnHeight;
				options.inSampleSize = scale;
			}
			else
			{
				scale = scaleOnWidth;
				options.inSampleSize = scale;
			}
		}

		options.inJustDecodeBounds = false;
		// Returns null when the file cannot be decoded.
		Bitmap bm = BitmapFactory.decodeFile(path1, options);
		return bm;
	}

	/**
	 * @param uri
	 * @param context
	 * @return physical file path for the given content URI
	 */
	public static String getPhysicalPathFromURI(Uri uri, Context context)
	{
		String path = null;

		String[] proj = { MediaStore.MediaColumns.DATA };
		// The context must be an Activity because of the cast. Only the first row's DATA column is
		// read.
		Cursor cursor = ((Activity)context).getContentResolver().query(uri, proj, null, null,
				null);
		try
		{
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return path;
	}

	private static ZipInputStream m_zin;

	/**
	 * @param p_inputFilePath
	 * @param p_outputFilePath
	 * @return true when the archive was extracted
	 */
	public static boolean unzip(String p_inputFilePath,String p_outputFilePath)
	{
		int count;
		File file;

		byte data[] = new byte[16384];
		FileInputStream l_fis = null;
		ZipInputStream l_zin = null;

		try {

			l_fis = new FileInputStream(p_inputFilePath);
			// The canonical form resolves ".." and symbolic links, so it can be compared with each
			// entry's resolved path below.
			String l_outputCanonicalPath = new File(p_outputFilePath).getCanonicalPath();

			// m_zin is a static field, so concurrent calls share and replace the same stream.
			m_zin = new ZipInputStream(l_fis);
			l_zin = m_zin;
			ZipEntry l_zipEntry = m_zin.getNextEntry();
			while (l_zipEntry != null) {
				if (!l_zipEntry.isDirectory()) {
					String l_filePath = l_zipEntry.getName();
					// The entry name is appended directly to p_outputFilePath, so the output path
					// must end with a separator. "out/" plus "a/b.txt" gives "out/a/b.txt"; "out"
					// would give "outa/b.txt".
					String l_filePathFile = (new File(p_outputFilePath
							+ l_filePath)).getCanonicalPath();

					// skip entries that would be written outside the output directory
					if (!l_filePathFile.startsWith(l_outputCanonicalPath)) {
						l_zipEntry = m_zin.getNextEntry();
						continue;
					}

					// The resolved path is split at the last "/" into a parent folder and a file
					// name. This lets mkdirs create nested folders even when the archive has no
					// directory entries for them.
					l_filePath = l_filePathFile.substring(l_filePathFile
							.lastIndexOf("/") + 1);
					l_filePathFile = l_filePathFile.substring(0,
							l_filePathFile.lastIndexOf("/"));

					File l_file = new File(l_filePathFile);
					l_file.mkdirs();

					file = new File(l_filePathFile, l_filePath);
					file.createNewFile();
					FileOutputStream fout = new FileOutputStream(file);

					// The loop stops at the end of the current entry, not the end of the archive.
					// read returns -1 when an entry is exhausted.
					try {
						while ((count = m_zin.read(data)) > 0) {
							fout.write(data, 0, count);
						}
					} finally {
						fout.close();
					}

				} else {
					// Directory entries use mkdir, which creates only the last level. File entries
					// still get all their parents through mkdirs above.
					File l_fileCheck = new File(p_outputFilePath
							+ l_zipEntry.getName());
					l_fileCheck.mkdir();
				}
				l_zipEntry = m_zin.getNextEntry();

			}

			// True is returned even when entries were skipped by the path check. Only an
			// IOException gives false.
			return true;

		} catch (IOException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			return false;

		} finally {
			try {
				if (l_zin != null)
					l_zin.close();
				else if (l_fis != null)
					l_fis.close();
			} catch (IOException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}

	}

	/**
	 * @param zipFileName 
	 * @param context 
	 * @return true when the backup zip was created
	 */
	public static boolean zipFile(String zipFileName, Context context)
	{

		int BUFFER = 2048;
		int count;
		byte data[] = new byte[BUFFER];
		File l_file =new File(zipFileName);
		ZipOutputStream out = null;

		try
		{

			// The archive always has the same fixed name in EXPORT_DIR. Any earlier backup there
			// is deleted first, so each call replaces the previous one.
			File destZip = new File(Constants.EXPORT_DIR+"PatientTrackerBackup.zip");

			if(destZip.exists())
			{
				AppFileIO.deleteFile(Constants.EXPORT_DIR+"PatientTrackerBackup.zip");
			}

			FileOutputStream dest = new FileOutputStream(destZip);

			out = new ZipOutputStream(
					new BufferedOutputStream(dest));

			if (!l_file.isDirectory())
			{
				BufferedInputStream origin;

				FileInputStream fi = new FileInputStream(zipFileName);
				origin = new BufferedInputStream(fi, BUFFER);
				try
				{
					// A single file is stored under the full path given in zipFileName, not just its
					// name.
					ZipEntry entry = new ZipEntry(zipFileName);
					out.putNextEntry(entry);

					while ((count = origin.read(data, 0, BUFFER)) != -1)
					{
						out.write(data, 0, count);
					}
				}
				finally
				{
					origin.close();
				}


			}
			else
			{
				// Cutting the parent's path length makes entry names start at the folder itself.
				// For folder "/x/db" and file "/x/db/a.db" the prefix "/x" (length 2) is removed,
				// giving "/db/a.db".
				zipSubFolder(out, l_file, l_file.getParent().length());
			}

			// Closing the zip stream writes the archive's central directory. An unclosed archive
			// cannot be read back.
			out.close();


			return true;

		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		finally
		{
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}

		// Any failure, including a missing source, is logged and reported as false.
		return false;

	}

	/**
	 * Copies sourcePath into destDir as newName, replacing a file of that name. destDir is created
	 * when missing and may end with a separator or not. Failures are only logged.
	 *
	 * @param p_destDir directory to copy into
	 * @param p_sourcePath file to copy
	 * @param p_sourceName file name part of p_sourcePath
	 * @param p_newName name of the copy
	 */
	public static void copyAndReplaceFile(String p_destDir, String p_sourcePath, String p_sourceName, String p_newName)
	{
		try
		{
			File l_destDir = new File(p_destDir);
			l_destDir.mkdirs();
			FileInputStream l_in = new FileInputStream(p_sourcePath);
			FileOutputStream l_out = null;
			try
			{
				l_out = new FileOutputStream(new File(l_destDir, p_newName));
				AppFileIO.copyStream(l_in, l_out);
			}
			finally
			{
				l_in.close();
				if (l_out != null)
					l_out.close();
			}
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * Zips the listed files into IMAGEPATH + name + ".zip". Directories and missing paths are
	 * skipped.
	 *
	 * @param p_filePaths files to put in the archive
	 * @return the archive's name, without directory or extension
	 */
	public static String createZipFile(ArrayList<String> p_filePaths)
	{
		String l_zipName = "PatientImages_" + System.currentTimeMillis();
		try
		{
			ZipOutputStream l_out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(Constants.IMAGEPATH + l_zipName + ".zip")));
			try
			{
				for (String l_path : p_filePaths)
				{
					File l_file = new File(l_path);
					if (!l_file.isFile())
					{
						continue;
					}
					l_out.putNextEntry(new ZipEntry(l_file.getName()));
					FileInputStream l_in = new FileInputStream(l_file);
					try
					{
						AppFileIO.copyStream(l_in, l_out);
					}
					finally
					{
						l_in.close();
					}
					l_out.closeEntry();
				}
			}
			finally
			{
				l_out.close();
			}
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return l_zipName;
	}

	/**
	 * @param out
	 * @param l_folder
	 * @param basePathLength
	 * @throws IOException
	 */
	private static void zipSubFolder(ZipOutputStream out, File l_folder,
			int basePathLength) throws IOException
	{

		int BUFFER = 2048;
		// Subfolders recurse with the same base length, so entry names keep the path below the top
		// folder. Empty folders produce no entries, because only files are added.
		File[] fileList = l_folder.listFiles();

		for (File file : fileList) {
			if (file.isDirectory()) {
				zipSubFolder(out, file, basePathLength);
			} else {
				String unmodifiedFilePath = file.getPath();
				String relativePath = unmodifiedFilePath
						.substring(basePathLength);
				int count;
				byte data[] = new byte[BUFFER];

				FileInputStream fi = new FileInputStream(unmodifiedFilePath);
				BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
				try {
					ZipEntry entry = new ZipEntry(relativePath);
					out.putNextEntry(entry);
					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				} finally {
					origin.close();
				}

			}
		}
	}

	/*
	 * converting medicine details to json string and write to json file at
	 * temp location
	 * @param p_userName ,p_userCountry
	 * @return temp json file path
	 */
	public static String wirteExportMedicineJson(String p_userName,
			String p_userCountry,Context context) 
	{
		File l_file = new File(Constants.EMAIL_ATTACHMENT);

		if (!l_file.exists()) {
			l_file.mkdirs();
		}

		// The file is named after p_userCountry, so calls with the same country overwrite each
		// other, and a null country gives "null.json". The name and country in userinfo go through
		// getText.
		String jsonFileName = Constants.EMAIL_ATTACHMENT + p_userCountry
				+ ".json";

		ArrayList<RequestParametersVo> l_parameters = new ArrayList<RequestParametersVo>();
		ArrayList<RequestParametersVo> l_userDetail = new ArrayList<RequestParametersVo>();
		l_userDetail.add(new RequestParametersVo("name", getText(p_userName, context)));
		l_userDetail.add(new RequestParametersVo("country", getText(p_userCountry, context)));

		MedicineDetailsDao l_medicineDetailsDao = new MedicineDetailsDao(context);

		ArrayList<MedicineDetailsVo> l_medicineColumnData = new ArrayList<MedicineDetailsVo>();

		ArrayList<RequestParametersVo> l_everyMedicineDetail = new ArrayList<RequestParametersVo>();

		try {
			l_medicineColumnData = l_medicineDetailsDao
					.getMedicineDetailsData(null, null, null, null, null, null);

			JSONArray l_deciminetry = new JSONArray();

			if (l_medicineColumnData != null && l_medicineColumnData.size() > 0) {
				for (int i = 0; i < l_medicineColumnData.size(); i++) {

					l_everyMedicineDetail.add(new RequestParametersVo("mtag",
							l_medicineColumnData.get(i).getCategoryName()
							));

					l_everyMedicineDetail.add(new RequestParametersVo(
							"mname", l_medicineColumnData.get(i).getName()));

					l_deciminetry.put(StringGenerator
							.getJsonObject(l_everyMedicineDetail));
				}

			}

			// A null or empty medicine list still writes an empty "medicinedata" array.
			l_parameters.add(new RequestParametersVo("medicinedata",
					l_deciminetry));
			l_parameters.add(new RequestParametersVo("userinfo",
					StringGenerator.getJsonObject(l_userDetail)));
			JSONObject l_jsonObject = StringGenerator
					.getJsonObject(l_parameters);

			createJsonFile(l_jsonObject.toString(), jsonFileName);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		// The path is returned even when reading medicines or writing the file failed; both
		// failures are only logged.
		return jsonFileName;
	}

	public static double getMmolFromMg(double mgValue)
	{
		// 90 mg divided by 18 gives 5.0 mmol.
		return round((mgValue/18),2);
	}
	public static double getMgFromMmol(double mmolValue)
	{
		// Unlike the other conversions, this result is not rounded. 5.5 * 18 gives 99.0.
		return mmolValue*18;
	}

	/**
	 * Shows a dialog explaining why storage permission is needed and requests it.
	 * @param context
	 */
	public static void rationaleDialog(final Activity context)
	{
		String permission="";
		 // SDK 33 and above ask for READ_MEDIA_IMAGES; earlier versions ask for
		 // READ_EXTERNAL_STORAGE.
		 if (Build.VERSION.SDK_INT >= 33)
		 {
			 //android 13 or more than
			 permission= Manifest.permission.READ_MEDIA_IMAGES;
		 }
		 else 
		 {
			 permission = Manifest.permission.READ_EXTERNAL_STORAGE;
		 }

		 // This copy is needed because the listener can only capture an effectively final
		 // variable, and permission is reassigned above.
		 final String finalPermission = permission;
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog))
		.setTitle("Need Storage Permission")
		.setMessage("This app needs storage permission.")
		.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				// The result arrives in the activity's onRequestPermissionsResult with request
				// code 100.
				ActivityCompat.requestPermissions(context, new String[]{finalPermission}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Static flag shared by all callers. It is set only in settingsDialog, and nothing in this
	 * class resets it.
	 */
	public static boolean sentToSettings = false;
	public static final int REQUEST_PERMISSION_SETTING = 101;
	public static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
	/**
	 * Shows a dialog that sends the user to the application settings to grant storage permission.
	 * @param activity
	 */
	public static void settingsDialog(Activity activity)
	{
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog))
		.setTitle("Need Storage Permission")
		.setMessage("This app needs storage permission.")
		.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				sentToSettings = true;
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
				intent.setData(uri);
				// The return from the settings screen comes back through onActivityResult with
				// request code 101.
				activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
				Toast.makeText(activity, "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).show();
	}
	/***
	 * 
	 * @param mContext
	 * @param p_fileList
	 * @param p_to
	 * @param p_cc
	 * @param p_bcc
	 * @param p_subject
	 * @param p_body
	 * @throws AppException 
	 */
	public static void shareViaGmail(Context mContext,ArrayList<String> p_fileList,
			String p_to[], String p_cc[], String p_bcc[], String p_subject, String p_body) throws AppException
	{

		try
		{
			// mContext must be an Activity. Any failure, including no app able to handle the
			// intent, is rethrown as AppException.
			final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

			emailIntent.setType("plain/text");
			// The second setType replaces the first, so the intent's type is "text/html".
			emailIntent.setType("text/html");

			if (p_fileList != null && p_fileList.size() > 0)
			{
				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (int l_documentCount = 0; l_documentCount < p_fileList
						.size(); l_documentCount++)
				{
					File fileIn = new File(p_fileList.get(l_documentCount));
					// Paths that do not exist are skipped silently. If none exist, an empty stream
					// list is still attached.
					if (fileIn.exists())
					{
						if(Build.VERSION.SDK_INT >= 24){
							Uri contentUri = FileProvider.getUriForFile(mContext,  mContext.getPackageName() + ".provider", fileIn);
							uris.add(contentUri);
						}else
							uris.add(Uri.parse("file://" + fileIn.getAbsolutePath()));
					}
				}

				emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

			}

			// p_to is added even when null; cc and bcc are added only when given.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, p_to);

			if (p_cc != null)
				emailIntent.putExtra(Intent.EXTRA_CC, p_cc);

			if (p_bcc != null)
				emailIntent.putExtra(Intent.EXTRA_BCC, p_bcc);

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, p_subject);
			// The body is parsed as HTML, so tags become formatting rather than literal text.
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(p_body));

			((Activity) mContext).startActivity(emailIntent);
		}
		catch (Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException(
					TAG + " Error in shareViaGmail()  function" + throwable.getMessage(),
					0, throwable);
		}
	}

	/**
	 * This function is use for in general assessment have two type of data. 
	 * 1. Vital sign assessment
	 * 2. Pain assessment
	 * This function is use for convert vital sign assessment data to html text format and return
	 * @param p_readDataFromAssets---Template in TXT format that contain vital sign assessment fixed content.
	 * @param p_vitalSignAssessmentData
	 * @param p_AssessmentsVo
	 * @return String
	 */
	public static String getVitalSignAssessment(
			String p_readDataFromAssets,
			String p_vitalSignAssessmentData,
			AssessmentsVo p_AssessmentsVo,Context context)
	{

		String l_weightUnit = ApplicationSetting.getStringSharedPref(context,
				"unit_system", (context.getString(R.string.lbl_matric)));


		// The unit preference defaults to the metric label and is compared ignoring case with the
		// localized label. Any other stored value selects Fahrenheit and lbs.
		if (l_weightUnit.equalsIgnoreCase(context.getString(R.string.lbl_matric)))
		{
			// "#Temp#" never matches inside "#TempUnit#", since the character after "Temp"
			// differs, so the order of these replacements does not matter. The same holds for
			// "#Weight#" and "#WeightUnit#".
			p_readDataFromAssets = p_readDataFromAssets.replace("#Temp#",
					getText(p_AssessmentsVo.getVitalSignAssessmentData().m_celcius,context));
			p_readDataFromAssets = p_readDataFromAssets.replace("#TempUnit#",
					getText("C",context));
			p_readDataFromAssets = p_readDataFromAssets.replace("#Weight#",
					getText(p_AssessmentsVo.getVitalSignAssessmentData().m_kg,context));
			p_readDataFromAssets = p_readDataFromAssets.replace("#WeightUnit#",
					getText("kg",context));

		}
		else
		{
			p_readDataFromAssets = p_readDataFromAssets.replace("#Temp#",
					getText(p_AssessmentsVo.getVitalSignAssessmentData().m_farenheit,context));
			p_readDataFromAssets = p_readDataFromAssets.replace("#TempUnit#",
					getText("F",context));
			p_readDataFromAssets = p_readDataFromAssets.replace("#Weight#",
					getText(p_AssessmentsVo.getVitalSignAssessmentData().m_lbs,context));
			p_readDataFromAssets = p_readDataFromAssets.replace("#WeightUnit#",
					getText("lbs",context));

		}

		// Notes and complaint bypass getText. An empty value leaves a blank instead of N/A, and a
		// null value makes String.replace throw NullPointerException.
		p_readDataFromAssets = p_readDataFromAssets.replace("#Notes#",
				p_AssessmentsVo.getDescription());
		p_readDataFromAssets = p_readDataFromAssets.replace("#Complaint#",
				p_AssessmentsVo.getComplaint());

		p_readDataFromAssets = p_readDataFromAssets.replace("#Oral#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_oral,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#AX#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_ax,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Rectal#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_rectal,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#TMP#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_tmp,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PulseR#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_r,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#PulseA#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_a,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#Regular#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_regularIrregular,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#WithShoes#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_withShoes,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Sitting1#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_sitting1,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Sitting2#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_sitting2,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Standing1#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_standing1,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Standing2#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_standing2,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Lying1#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_lying1,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Lying2#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_lying2,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Arm#",
				getText(p_AssessmentsVo.getVitalSignAssessmentData().m_arm,context));


		return p_readDataFromAssets;
	}

	public static String getBloodSugarAssessment(
			String p_readDataFromAssets,
			String p_vitalSignAssessmentData,
			AssessmentsVo p_AssessmentsVo,Context context)
	{

		// As in getVitalSignAssessment, notes and complaint bypass getText and must not be null.
		p_readDataFromAssets = p_readDataFromAssets.replace("#Notes#",
				p_AssessmentsVo.getDescription());
		p_readDataFromAssets = p_readDataFromAssets.replace("#Complaint#",
				p_AssessmentsVo.getComplaint());


		// "#FBSInMG#" and "#FBSInMG2#" differ right after "FBSInMG", so neither replacement
		// touches the other placeholder. The same holds for the MMOL pair.
		p_readDataFromAssets = p_readDataFromAssets.replace("#FBSInMG#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_glucoseValueMg,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#FBSInMMOL#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_glucoseValueMmol,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#FBSInMG2#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_after12hrGlucoseValueMg,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#FBSInMMOL2#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_after12hrGlucoseValueMmol,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#OGTFirstInMG#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_oralGlucoseValueMg,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#OGTFirstInMMOL#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_oralGlucoseValueMmol,context));
		// The leading space is part of the search text. These placeholders match only when the
		// template has a space before them, and that space is removed along with them.
		p_readDataFromAssets = p_readDataFromAssets.replace(" #OGTSecondInMG#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_after2hrOralGlucoseValueMg,context));
		p_readDataFromAssets = p_readDataFromAssets.replace(" #OGTSecondInMMOL#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_after2hrOralGlucoseValueMmol,context));

		p_readDataFromAssets = p_readDataFromAssets.replace(" #RBSInMG#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_randomGlucoseValueMg,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#RBSInMMOL#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_randomGlucoseValueMmol,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#Haemoglobin#",
				getText(p_AssessmentsVo.getBloodSugarAssessmentData().m_glycosylatedGlucoseValue,context));

		return p_readDataFromAssets;
	}

	/**
	 * This function is use for in pain assessment have two type of data. 
	 * 1. Vital sign assessment
	 * 2. Pain assessment
	 * This function is use for convert pain assessment data to html text format and return
	 * @param p_readDataFromAssets---Template in TXT format that contain pain assessment fixed content.
	 * @param p_painAssessmentData
	 * @param p_AssessmentsVo
	 * @return String
	 */
	public static String getPainAssessment(
			String p_readDataFromAssets,
			String p_painAssessmentData,
			AssessmentsVo p_AssessmentsVo,Context context)
	{
		// for pain assessment
		p_readDataFromAssets = p_readDataFromAssets.replace("#Notes#",
				p_AssessmentsVo.getDescription());
		p_readDataFromAssets = p_readDataFromAssets.replace("#Complaint#",
				p_AssessmentsVo.getComplaint());

		p_readDataFromAssets = p_readDataFromAssets.replace("#Location#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_painLocation,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#PainNature#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_radiateOrSpread,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#Symptoms#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_symptomsForPain,context));
		// "#PainTime#" does not match inside "#PainTimes#", so both are replaced correctly in
		// either order.
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainTime#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_timesPerDay,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainActivity#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_firstPain,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainSince#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_painSince,context));
		p_readDataFromAssets = p_readDataFromAssets
				.replace("#PainFrequency#",
						getText(
								p_AssessmentsVo
								.getPainAssessmentData().m_continuesOrIntermittent,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainTimes#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_noOfTimes,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainInterval#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_interval,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainDuration#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_duration,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainRelievingfac#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_factorRelievePain,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainIncreasingfac#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_factorIncreasePain,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainConcerns#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_concernPain,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainRate#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_rateOfPain,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainInterference#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_painInterfere,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#PainTypes#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_painType,context));
		p_readDataFromAssets = p_readDataFromAssets.replace("#anyPainTherapy#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_onTherapy,context));

		p_readDataFromAssets = p_readDataFromAssets.replace("#TherapyForPain#",
				getText(p_AssessmentsVo.getPainAssessmentData().m_therapyDescription,context));

		return p_readDataFromAssets;
	}

	/**
	 * @param p_readDataFromAssets-Template in TXT format that contain vital sign assessment fixed content.
	 * @param FirstName
	 * @param LastName
	 * @param p_assessmentData
	 * @param p_AssessmentsVo
	 * @return String
	 */
	public static String getVitalSignAssessmentHeader(
			String p_readDataFromAssets, String FirstName, String LastName,
			String p_assessmentData, AssessmentsVo p_AssessmentsVo)
	{
		// Name parts, date and assessment data go in without getText, so none of them may be null.
		p_readDataFromAssets = p_readDataFromAssets.replace("#PatientName#",
				FirstName + " " + LastName);
		p_readDataFromAssets = p_readDataFromAssets.replace("#DateValue#",
				(p_AssessmentsVo.getDate()));
		p_readDataFromAssets = p_readDataFromAssets.replace(
				"#AssessmentData#", p_assessmentData);

		return p_readDataFromAssets;
	}

	/**
	 * @param p_readDataFromAssets
	 * @param p_prescriptionData
	 * @return String
	 */
	public static String getPrescriptionHeader(String p_readDataFromAssets,
			String p_prescriptionData,Context context)
	{
		p_readDataFromAssets = p_readDataFromAssets.replace(
				"#PrescriptionDetails#", getText(p_prescriptionData,context));

		return p_readDataFromAssets;
	}

	/**
	 * @param p_readDataFromAssets-Template in TXT format that contain assessment fixed content.
	 * @param p_AssessmentData
	 * @param p_AssessmentsVo
	 * @return String
	 */
	public static String getAssessmentHeader(String p_readDataFromAssets,
			String p_AssessmentData, AssessmentsVo p_AssessmentsVo,Context context)
	{
		p_readDataFromAssets = p_readDataFromAssets.replace("#DateValue#",
				getText(p_AssessmentsVo.getDate(),context));

		p_readDataFromAssets = p_readDataFromAssets.replace(
				"#AssessmentData#", getText(p_AssessmentData,context));

		return p_readDataFromAssets;
	}




	public static String getScheduleMedicine(String p_template,
			PatientMedicineDetailsVo p_patientMedicineDetailsVo,Context context)
	{
		// getName and getTime are inserted directly and must not be null. Doze and amount go
		// through String.valueOf.
		p_template = p_template.replace("#MedicineName#",
				p_patientMedicineDetailsVo.getName());

		// Schedule type 3 is a date range, 2 a single date and 1 daily. Any other value leaves
		// "#Type#" and "#Date#" in the template.
		if (p_patientMedicineDetailsVo.getScheduleType() == (Integer
				.parseInt("3")))
		{
			p_template = p_template.replace("#Type#", "Range of Date")
					.replace(
							"#Date#",
							context.getString(
											R.string.range_of_date_msg_for_template,
											p_patientMedicineDetailsVo
											.getStartDate(),
											p_patientMedicineDetailsVo.getEndDate()));
		}
		else if (p_patientMedicineDetailsVo.getScheduleType() == (Integer
				.parseInt("2")))
		{
			p_template = p_template.replace("#Type#", "Particular Date")
					.replace("#Date#", p_patientMedicineDetailsVo.getStartDate());
		}
		else if (p_patientMedicineDetailsVo.getScheduleType() == (Integer
				.parseInt("1")))
		{
			p_template = p_template.replace("#Type#", "Daily").replace(
					"#Date#", p_patientMedicineDetailsVo.getAssignedDate());
		}
		p_template = p_template.replace("#Doze#",String.valueOf(p_patientMedicineDetailsVo.getDoze()));
		p_template = p_template.replace("#Amount#",String.valueOf(p_patientMedicineDetailsVo.getAmount()));
		p_template = p_template.replace("#Time#",p_patientMedicineDetailsVo.getTime());

		return p_template;
	}

	/**
	 * @param p_readDataFromAssets
	 * @param p_patientName
	 * @param medicineName
	 * @return String
	 */
	public static String getScheduleMedicineHeader(String p_readDataFromAssets,
			String p_patientName,String medicineName)
	{
		p_readDataFromAssets = p_readDataFromAssets.replace("#PatientName#",
				p_patientName);
		p_readDataFromAssets = p_readDataFromAssets.replace(
				"#ScheduleData#", medicineName);

		return p_readDataFromAssets;
	}

	/**
	 * initialize firebase analytics
	 * @param context
	 */
	public static void initGoogleAnalytics(Context context)
	{
		// initialize analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

	}

	/**
	 * Null until initGoogleAnalytics runs. Both tracking methods do nothing while it is null.
	 */
	public static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * tracking screen
	 */
	public static void trackScreen(String screenName, String contentCategory)
	{
		if (mFirebaseAnalytics != null)
		{
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
			bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, contentCategory);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}

	}

	/**
	 * event tracking
	 */
	public static void trackEvent(String id, String name, String category)
	{
		if (mFirebaseAnalytics != null)
		{
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
			bundle.putString("content", category);
			// Events are logged under the SCREEN_VIEW name, the same as trackScreen, with the
			// category in a custom "content" key.
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	// splash screen tag
	public static final String S_SPLASH_TAG = "SplashScreen";
	public static final String PATIENT_TAG = "PatientTagScreen";
	public static final String EVENT_TAG = "EventScreen";
	public static final String MAIN_ACTIVITY = "HomeScreen";
	public static final String Medicine_TAG = "MedicineTagScreen";
	public static final String Chart_TAG = "ChartScreen";
	public static final String Chart_DETAIL_TAG = "Chart_detail_Screen";
	public static final String IMPORT_MEDICINE ="ImportMedicineScreen";
	public static final String EVENT_Export_Medicine="ExportMedicineScreen";
	public static final String Medicine ="MedicineScreen";
	public static final String LOGIN="LoginScreen";
	public static final String REGISTRATION="RegistrationScreen";
	public static final String SEND_EMAIL_TAG = "Send Email";

	public static final String FEEDBACK="FeedbackScreen";
	  
	public static final String HELP="HelpScreen";
	public static final String SCHEDULE_MEDICINE="ScheduleMedicineScreen";
	public static final String VITAL_SIGN_ASSESSMENT="VitalSignAssessmentScreen";
	public static final String PAIN_ASSESSMENT ="PainAssessmentScreen";
	public static final String START_OBSERVATION ="StartObservationScreen";

	public static final String APPLICATION_START_UP_TAG = "Login";
	public static final String ADD_NEW_PATIENT_TAG = "New Patient";
	public static final String NEW_SYMPTOMS_TAG = "New Symptoms";
	public static final String ADD_MEDICINE_TAG = "Add medicine";
	public static final String ADD_LAB_REPORT_TAG = "New Lab Data";
	public static final String NEW_ASSESSMENT_TAG = "New Assessment";
	public static final String VITAL_SIGN_ASSESSMENT_TAG = "Add/Edit";
	
	public static final int BUFFER = 2048;
}
