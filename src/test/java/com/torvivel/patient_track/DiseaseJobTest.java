package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	private ArrayList<DiseaseDetailsVo> rows(MainActivity p_main) {
		return new DiseaseDetailsDao(p_main).getDiseaseDetailsData(null, new String[] { "nPatientId" },
				new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
	}

	private static void fill(AddDiseaseDialog p_dialog, String p_name, String p_details, String p_date, String p_consult) {
		((EditText) p_dialog.findViewById(R.id.add_etDiseaseName)).setText(p_name);
		((EditText) p_dialog.findViewById(R.id.add_etDiseaseDescription)).setText(p_details);
		((EditText) p_dialog.findViewById(R.id.add_etDiseaseDate)).setText(p_date);
		((EditText) p_dialog.findViewById(R.id.add_etConsultWith)).setText(p_consult);
	}

	/** Opens the dialog the fragment started, fills and saves it, presses OK and hands the result back. */
	private AddDiseaseDialog save(MainActivity p_main, String p_consult) {
		Intent l_request = started(p_main);
		AddDiseaseDialog l_dialog = startScreen(AddDiseaseDialog.class, l_request);
		fill(l_dialog, "Asthma", "Short of breath", "5/3/2024", p_consult);
		l_dialog.findViewById(R.id.ca_btnPurchase).performClick();
		idle();
		press(OK);
		assertTrue(l_dialog.isFinishing());
		returnResult(p_main, l_request, l_dialog);
		return l_dialog;
	}

	@Test
	public void addEditEmailAndDeleteADisease() throws Exception {
		MainActivity l_main = logInWithPatient();
		l_main.findViewById(R.id.mhf_btnDisease).performClick();
		idle();
		l_main.findViewById(R.id.dl_ivAddDisease).performClick();
		idle();
		save(l_main, "Dr Brown");

		ArrayList<DiseaseDetailsVo> l_rows = rows(l_main);
		assertEquals(1, l_rows.size());
		assertEquals("Dr Brown", l_rows.get(0).getConsultWith());
		assertEquals("Asthma", ((TextView) l_main.findViewById(R.id.lodd_tvDiseaseNameValue)).getText().toString());
		assertEquals(View.GONE, l_main.findViewById(R.id.dl_tvNoDiseaseAvailable).getVisibility());

		// Tapping the row edits it.
		l_main.findViewById(R.id.lodd_rlMainContainer).performClick();
		idle();
		save(l_main, "Dr Green");
		l_rows = rows(l_main);
		assertEquals(1, l_rows.size());
		assertEquals("Dr Green", l_rows.get(0).getConsultWith());
		assertEquals("Dr Green", ((TextView) l_main.findViewById(R.id.lodd_tvConsultWithValue)).getText().toString());

		// E-mail.
		l_main.findViewById(R.id.lodd_ivEmail).performClick();
		idle();
		Intent l_mail = started(l_main);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		assertEquals(PATIENT_EMAIL, l_mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
		String l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(l_text, l_text.contains("Asthma") && l_text.contains("Short of breath") && l_text.contains("5/3/2024") && l_text.contains("Dr Green"));

		// Delete (yes/no 22).
		l_main.findViewById(R.id.lodd_ivDelete).performClick();
		idle();
		press(OK);
		assertEquals(0, rows(l_main).size());
		assertEquals(View.VISIBLE, l_main.findViewById(R.id.dl_tvNoDiseaseAvailable).getVisibility());
	}

	@Test
	public void emptyConsultWithShowsTheFieldErrorAndStoresNothing() throws Exception {
		MainActivity l_main = logInWithPatient();
		l_main.findViewById(R.id.mhf_btnDisease).performClick();
		idle();
		l_main.findViewById(R.id.dl_ivAddDisease).performClick();
		idle();
		AddDiseaseDialog l_dialog = startScreen(AddDiseaseDialog.class, started(l_main));
		fill(l_dialog, "Asthma", "Short of breath", "5/3/2024", "");
		l_dialog.findViewById(R.id.ca_btnPurchase).performClick();
		idle();
		assertEquals(l_dialog.getString(R.string.empty_consult_with),
				((EditText) l_dialog.findViewById(R.id.add_etConsultWith)).getError().toString());
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(0, rows(l_main).size());
	}
}
