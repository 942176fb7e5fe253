/*
 * Adds, edits, e-mails and deletes a disease record of the selected patient through the disease
 * list and AddDiseaseDialog, and checks that an empty consult-with field blocks saving. Each fill
 * uses the same name, details and date and differs only in the consult-with value, so the edit can
 * be seen in both the stored row and the list. The rows helper reads the stored records back for
 * Constants.m_selectedPatientId.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.common.AddDiseaseDialog;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.DiseaseDetailsDao;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class DiseaseJobTest extends PatientJobBase {

	/**
	 * Only the selected patient's rows, matched on the nPatientId column.
	 */
	private ArrayList<DiseaseDetailsVo> rows(MainActivity p_main) {
		return new DiseaseDetailsDao(p_main).getDiseaseDetailsData(null, new String[] { "nPatientId" },
				new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
	}

	private static void fill(AddDiseaseDialog p_dialog, String p_name, String p_details, String p_date, String p_consult) {
		type(p_dialog, R.id.add_etDiseaseName, p_name);
		type(p_dialog, R.id.add_etDiseaseDescription, p_details);
		type(p_dialog, R.id.add_etDiseaseDate, p_date);
		type(p_dialog, R.id.add_etConsultWith, p_consult);
	}

	/** Opens the dialog the fragment started, fills it and taps save. */
	private static AddDiseaseDialog submit(MainActivity p_main, String p_consult) {
		// The dialog the list started when the add button or a row was tapped.
		AddDiseaseDialog l_dialog = next(p_main, AddDiseaseDialog.class);
		fill(l_dialog, "Asthma", "Short of breath", "5/3/2024", p_consult);
		// Save validates the fields first; on success it shows a confirmation that save then
		// accepts.
		click(l_dialog.findViewById(R.id.ca_btnPurchase));
		return l_dialog;
	}

	/** Submits the dialog, presses OK and hands the result back. */
	private static void save(MainActivity p_main, String p_consult) {
		AddDiseaseDialog l_dialog = submit(p_main, p_consult);
		// OK closes the confirmation, and handing the dialog's result back lets the list refresh.
		pressPositiveButton();
		returnResult(p_main, l_dialog);
	}

	@Test
	public void addEditEmailAndDeleteADisease() throws Exception {
		MainActivity l_main = logInWithPatient();
		click(l_main.findViewById(R.id.mhf_btnDisease));
		click(l_main.findViewById(R.id.dl_ivAddDisease));
		save(l_main, "Dr Brown");

		ArrayList<DiseaseDetailsVo> l_rows = rows(l_main);
		assertEquals(1, l_rows.size());
		assertEquals("Dr Brown", l_rows.get(0).getConsultWith());
		assertEquals("Asthma", ((TextView) l_main.findViewById(R.id.lodd_tvDiseaseNameValue)).getText().toString());
		assertEquals(View.GONE, l_main.findViewById(R.id.dl_tvNoDiseaseAvailable).getVisibility());

		// Tapping the row edits it.
		click(l_main.findViewById(R.id.lodd_rlMainContainer));
		// The row tap opens the same dialog filled for editing. Still one row after saving shows
		// the record was updated, not added.
		save(l_main, "Dr Green");
		l_rows = rows(l_main);
		assertEquals(1, l_rows.size());
		assertEquals("Dr Green", l_rows.get(0).getConsultWith());
		assertEquals("Dr Green", ((TextView) l_main.findViewById(R.id.lodd_tvConsultWithValue)).getText().toString());

		// E-mail.
		click(l_main.findViewById(R.id.lodd_ivEmail));
		Intent l_mail = started(l_main);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		// The patient's e-mail address goes in CC.
		assertEquals(PATIENT_EMAIL, l_mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
		String l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertLines(l_text, "Name: Asthma", "Details: Short of breath", "Date: 5/3/2024", "Consult with: Dr Green");

		// Delete (yes/no 22).
		click(l_main.findViewById(R.id.lodd_ivDelete));
		pressPositiveButton();
		assertEquals(0, rows(l_main).size());
		assertEquals(View.VISIBLE, l_main.findViewById(R.id.dl_tvNoDiseaseAvailable).getVisibility());
	}

	@Test
	public void emptyConsultWithShowsTheFieldErrorAndStoresNothing() throws Exception {
		MainActivity l_main = logInWithPatient();
		click(l_main.findViewById(R.id.mhf_btnDisease));
		click(l_main.findViewById(R.id.dl_ivAddDisease));
		AddDiseaseDialog l_dialog = submit(l_main, "");
		assertEquals(l_dialog.getString(R.string.empty_consult_with),
				((EditText) l_dialog.findViewById(R.id.add_etConsultWith)).getError().toString());
		// No alert dialog was shown, so validation stopped before the save confirmation.
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(0, rows(l_main).size());
	}
}
