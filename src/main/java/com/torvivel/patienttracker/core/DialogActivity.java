/*
 * Shows modal alert dialogs whose buttons act on the calling screen, with the action chosen by an
 * integer code. showDialog offers one OK button. For the codes it knows, that button sets an
 * activity result and finishes the caller, or refreshes the main screen. showYesNoDialog offers
 * Yes and No; on Yes it deletes rows through one of the DAO classes using the ids passed in data,
 * then refreshes the list or fragment that shows them. Both methods return at once on a null
 * context and log any Throwable raised while building the dialog instead of letting it escape.
 */
package com.torvivel.patienttracker.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.EventActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.MedicineTagActivity;
import com.torvivel.patient_track.view.MedicinesActivity;
import com.torvivel.patient_track.view.PatientTagActivity;
import com.torvivel.patient_track.view.RegistrationActivity;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.AppFileIO;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.DiseaseDetailsDao;
import com.torvivel.patienttracker.dao.EventDetailsDao;
import com.torvivel.patienttracker.dao.LabDataReportsDao;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientCategoryDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.fragments.DiseaseFragment;
import com.torvivel.patienttracker.fragments.HomeFragment;
import com.torvivel.patienttracker.fragments.LabDataFragment;
import com.torvivel.patienttracker.fragments.ListOfPatientFragment;
import com.torvivel.patienttracker.fragments.PastObservationFragment;
import com.torvivel.patienttracker.fragments.PrescriptionFragment;

import java.io.File;

public class DialogActivity {
	/**
	 * An unknown code, or a known code used with a context that is not an Activity, leaves OK
	 * doing nothing except closing the dialog.
	 */
	public static void showDialog(final Context context, String dialogText, boolean showTitle, final int action) {
		try {
			if (context == null) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(dialogText);
			if (showTitle) 
				builder.setTitle(R.string.app_name);
			// Without this, a back press or an outside tap would close the dialog without running
			// the OK handler, so the caller would never be finished.
			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Codes 16, 20 and 22 return -1, which is Activity.RESULT_OK, and codes 15 and
					// 17 return 2. The caller's onActivityResult must tell these apart. Code 24
					// only refreshes MainActivity and leaves it open.
					if (action == 0 && context instanceof Activity) {
						if (context instanceof RegistrationActivity){
							((Activity) context).finish();
							// finish() only schedules the end of the activity, so the main screen
							// can still be started from it in the next line.
							Intent imainIntent = new Intent(context, MainActivity.class);
							((Activity) context).startActivityForResult(imainIntent, 18);
						}else
							((Activity) context).finish();
					}else if(action == 15 && context instanceof Activity){
						Constants.UPDATE_MEDICINE_FLAG = false; // Current Prescribe Medicine
						((Activity) context).setResult(2);
						((Activity) context).finish();
					}else if(action == 16 && context instanceof Activity){
						((Activity) context).setResult(-1);
						((Activity) context).finish();
					}else if(action == 17 && context instanceof Activity){
						((Activity) context).setResult(2);
						((Activity) context).finish();
					}else if(action == 20 && context instanceof Activity){
						((Activity) context).setResult(-1);
						((Activity) context).finish();
					}else if(action == 22 && context instanceof Activity){
						((Activity) context).setResult(-1);
						((Activity) context).finish();
					}else if(action == 24 && context instanceof MainActivity){
						((MainActivity) context).refresh();
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Throwable tc) {
			// A failure while building or showing the dialog, such as showing it for an activity
			// whose window is gone, is logged and no dialog appears.
			ApplicationCustomLogHandler.printErrorlog(tc);
		}
	}
	
	/**
	 * The strings in data are read by position. For codes 3, 6, 8, 12, 16 and 21, data[0] is the
	 * id of the row to delete. For 13, it is patient then medicine id; for 17 and 22, the row id
	 * then the patient id; for 23, the patient id then a date string.
	 */
	public static void showYesNoDialog(final Context context, String dialogText, boolean showTitle, final int action, final String... data) {
		try {
			if (context == null) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(dialogText);
			if (showTitle) 
				builder.setTitle(R.string.app_name);
			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.dialog_yes_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(action == 0 && context instanceof Activity){
						if(context instanceof MainActivity){
							// Clears the ISSET flag that SetAlarm.allowAlarm stores when it
							// schedules a reminder. This happens only when closing from the main
							// screen.
							ApplicationSetting.setBooleanSharedPref(context, "ISSET", false);
						}
						((Activity) context).setResult(-1);
						((Activity) context).finish();
					}else if(action == 3 && context instanceof Activity){ // Delete Patient 
						// Each delete branch has its own outer catch, so a bad id or a missing
						// fragment is logged and the dialog just closes.
						try{
							String[] param = data.clone();
							// clone() gives a shallow copy of the array; with no id passed, the
							// whole branch is skipped.
							if(param.length > 0){
								PatientInfoDao patientInfoDao = new PatientInfoDao(context);
								PatientMedicineDetailsDao patientMedicineDetailsDao = new PatientMedicineDetailsDao(context);
								LabDataReportsDao labDataReportsDao = new LabDataReportsDao(context);
								AssessmentsDao assessmentsDao = new AssessmentsDao(context);
								// All four deletes share one catch, so an AppException skips the
								// remaining deletes and keeps the image folder; the list is still
								// refreshed.
								boolean rowsDeleted = false;
								try{
									// Deletes the patient row first, then the rows that point to
									// it through nPatientId: prescriptions, assessments and lab
									// reports.
									patientInfoDao.deletePatientInfoData(new String[]{"nId"}, new String[]{param[0]});
									patientMedicineDetailsDao.deletePatientMedicineDetailsData(new String[]{"nPatientId"}, new String[]{param[0]});
									assessmentsDao.deleteAssessmentsData(new String[]{"nPatientId"}, new String[]{param[0]});
									labDataReportsDao.deleteLabDataReportsData(new String[]{"nPatientId"}, new String[]{param[0]});
									rowsDeleted = true;
								}catch(AppException e){
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								try {
									// The patient folder holds the per-report folders that code 17
									// removes one at a time; for example, patient 12 maps to
									// IMAGEPATH + "12/".
									if (rowsDeleted)
										AppFileIO.deleteDirectory(Constants.IMAGEPATH + param[0] + File.separator);
								} catch (AppException e) {
									e.printStackTrace();
								}
								// Resets the selection to the first group and child, so the
								// refilled list starts at its first entry.
								Constants.m_selectedPatientGroupIndex = 0;
								Constants.m_selectedPatientChildIndex = 0;
								// The cast assumes the left pane of this activity holds the
								// patient list. Any other fragment, or none, throws, and the outer
								// catch logs it.
								ListOfPatientFragment listOfPatientFragment = (ListOfPatientFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flLeftFragment);
								listOfPatientFragment.fillPatientListNameWise();
								listOfPatientFragment.createIndex();
							}
						}catch(Exception e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}else if(action == 6 && context instanceof Activity){ // Delete Patient Category 
						try{
							String[] param = data.clone();
							if(param.length > 0){
								PatientCategoryDao patientCategory = new PatientCategoryDao(context);
								try{
									// The id is trimmed only for the two category deletes, not for
									// the other codes.
									patientCategory.deletePatientCategoryData(new String[]{"nId"}, new String[]{param[0].trim()});
								}catch(AppException e){
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								// The list is redrawn only on the tag screen. From any other
								// activity the row is deleted, but nothing is refreshed.
								if(context instanceof PatientTagActivity)
									((PatientTagActivity) context).refreshList();
							}
						}catch(Exception e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}else if(action == 8 && context instanceof Activity){ // Delete Medicine Category 
						try{
							String[] param = data.clone();
							if(param.length > 0){
								MedicineCategoryDao medicineCategory = new MedicineCategoryDao(context);
								try{
									medicineCategory.deleteMedicineCategoryData(new String[]{"nId"}, new String[]{param[0].trim()});
								}catch(AppException e){
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								// As with patient categories, only the medicine tag screen redraws
								// its list.
								if(context instanceof MedicineTagActivity)
									((MedicineTagActivity) context).refreshList();
							}
						}catch(Exception e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}else if(action == 12 && context instanceof Activity){ // Delete Medicine
						try{
							String[] param = data.clone();
							if(param.length > 0){
								MedicineDetailsDao medicineDetailsDao = new MedicineDetailsDao(context);
								try{
									medicineDetailsDao.deleteMedicineDetailsData(new String[]{"nId"}, new String[]{param[0]});
								}catch(AppException e){
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								// Only the medicine list screen is refilled after the delete.
								if(context instanceof MedicinesActivity)
									((MedicinesActivity) context).fillAllMedicineList();
							}
						}catch(Exception e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}else if(action == 13 && context instanceof Activity){ // Delete Patient Prescribe Medicine
						try{
							String[] param = data.clone();
							if(param.length > 0){
								PatientMedicineDetailsDao patientMedicineDetailsDao = new PatientMedicineDetailsDao(context);
								try{
									// Both ids must match, so only this patient's prescription of
									// that medicine is removed, not the medicine itself.
									patientMedicineDetailsDao.deletePatientMedicineDetailsData(new String[]{"nPatientId", "nMedicineId"}, new String[]{param[0], param[1]});
								}catch(AppException e){
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								// The right middle pane is expected to hold the prescription
								// fragment when this code is used.
								PrescriptionFragment prescriptionFragment = (PrescriptionFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flRightMiddleFragment);
								prescriptionFragment.fillPatientMedicineDetails();
								prescriptionFragment.createIndex();
							}
						}catch(Exception e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}else if(action == 17 && context instanceof Activity){ // Delete Lab Data
						try{
							String[] param = data.clone();
							if(param.length > 0){
								// Both ids are parsed before anything is deleted. A non-numeric id
								// throws NumberFormatException into the outer catch, so no row or
								// folder is touched.
								int labDataReportsId = Integer.parseInt(param[0]);
								int patientId = Integer.parseInt(param[1]);
								LabDataReportsDao labDataReportsDao = new LabDataReportsDao(context);
								boolean rowDeleted = false;
								try{
									// Matching on both ids keeps another patient's report that has
									// the same report id.
									labDataReportsDao.deleteLabDataReportsData(new String[]{"nId", "nPatientId"}, new String[]{param[0], param[1]});
									rowDeleted = true;
								}catch(AppException e){
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								// E.g. patient 7 with report 3 gives IMAGEPATH + "7/3/", the
								// report's own folder. It is kept when the row was not deleted.
								String directoryPath = Constants.IMAGEPATH + patientId + File.separator + labDataReportsId + File.separator;
								try {
									if (rowDeleted)
										AppFileIO.deleteDirectory(directoryPath);
								} catch (AppException e) {
									ApplicationCustomLogHandler.printErrorlog(e);
								}
								// The same right middle pane is cast to the lab data fragment here
								// and to other fragment types for codes 13, 21 and 22. Which
								// fragment is there depends on the screen that opened the dialog.
								LabDataFragment labDataFragment = (LabDataFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flRightMiddleFragment);
								labDataFragment.fillListView();
							}
						}catch(Exception e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}else if(action == 16 && context instanceof Activity){ // Delete Assessment
						String[] param = data.clone();
						AssessmentsDao assessmentsDao = new AssessmentsDao(context);
						try{
							// The patient id comes from the current selection in Constants, not
							// from data, so only data[0], the assessment id, is needed.
							assessmentsDao.deleteAssessmentsData(new String[]{"nPatientId", "nId"}, new String[]{String.valueOf(Constants.m_selectedPatientId), param[0]});
						}catch(AppException e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
						// Moves the date selection back to the first entry, because the deleted
						// assessment's position may no longer exist.
						Constants.SELECTED_ASSESSMENT_DATE_INDEX = 0;
						PastObservationFragment pastObservationFragment = (PastObservationFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flLeftFragment);
						pastObservationFragment.fillListOfAssessment();
						pastObservationFragment.showAssessmentDetail();
					}else if(action == 23 && context instanceof Activity){ // Delete Assessment
						String[] param = data.clone();
						AssessmentsDao assessmentsDao = new AssessmentsDao(context);
						try{
							// Removes every assessment of the patient recorded under that date
							// string, not just one row.
							assessmentsDao.deleteAssessmentsData(new String[]{"nPatientId", "sDate"}, new String[]{param[0], param[1]});
						}catch(AppException e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
						Constants.SELECTED_ASSESSMENT_DATE_INDEX = 0;
						PastObservationFragment pastObservationFragment = (PastObservationFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flLeftFragment);
						pastObservationFragment.fillListOfAssessment();
						pastObservationFragment.showAssessmentDetail();
					}else if(action == 21 && context instanceof Activity){
						String[] param = data.clone();
						EventDetailsDao eventDetailsDao = new EventDetailsDao(context);
						try{
							// Cancels the pending reminder before deleting the row. The event id
							// is the request code SetAlarm.allowAlarm used, so the same broadcast
							// is matched.
							SetAlarm.removeAlarm(context, Integer.parseInt(param[0]));
							eventDetailsDao.deleteEventDetailsData(new String[]{"nId"}, new String[]{param[0]});
						}catch(AppException e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
						// Events can be deleted from the event screen or from the home fragment on
						// the main screen, and each refreshes its own list.
						if(context instanceof EventActivity)
							((EventActivity) context).refreshList();
						else{
							HomeFragment homeFragment = (HomeFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flRightMiddleFragment); 
							homeFragment.refreshList();
						}
					}else if(action == 22 && context instanceof Activity){ // Delete Disease
						String[] param = data.clone();
						DiseaseDetailsDao diseaseDetailsDao = new DiseaseDetailsDao(context);
						try{
							// Matching on both the disease id and the patient id limits the delete
							// to that patient's entry.
							diseaseDetailsDao.deleteDiseaseDetailsData(new String[]{"nId", "nPatientId"}, new String[]{param[0], param[1]});
						}catch(AppException e){
							ApplicationCustomLogHandler.printErrorlog(e);
						}
						DiseaseFragment diseaseFragment = (DiseaseFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.ma_flRightMiddleFragment);
						diseaseFragment.fillListView();
					}
				}
			});
			// No only closes the dialog; nothing is deleted or changed.
			builder.setNegativeButton(context.getString(R.string.dialog_no_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Do nothing
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Throwable tc) {
			ApplicationCustomLogHandler.printErrorlog(tc);
		}
	}
}
