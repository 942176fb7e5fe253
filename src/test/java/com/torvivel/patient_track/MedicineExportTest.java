/*
 * Checks the export screen. A medicine is stored directly through MedicineDetailsDao before the
 * screen opens. The CSV and country JSON buttons are then tapped, and the tests read back the
 * written files and the send intents those buttons start. Each export writes its file first, then
 * starts a send intent with exactly one attachment. So the tests read the file from disk and take
 * the next started activity from the Robolectric shadow.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.ExportMedicineActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The catalogue exported as CSV, and as JSON for a chosen country, each sent by e-mail. */
public class MedicineExportTest extends AppTestBase {

	private ExportMedicineActivity openExport() throws Exception {
		MainActivity l_main = logIn();
		MedicineDetailsVo l_medicine = new MedicineDetailsVo();
		l_medicine.setName("Paracetamol");
		l_medicine.setMedicineCategoryId(1);
		l_medicine.setCategoryName("Medicines");
		l_medicine.setMedicineCategoryName("Paracetamol - Medicines");
		// The row is inserted before the menu is used so the export has one medicine to write,
		// paired with tag id 1 and "Medicines" as in the other tests.
		new MedicineDetailsDao(l_main).insertMedicineDetailsData(l_medicine);
		pickMenuItem(l_main, R.string.lbl_export_medicine);
		return next(l_main, ExportMedicineActivity.class);
	}

	@Test
	public void exportsCsvAndCountryJson() throws Exception {
		ExportMedicineActivity l_export = openExport();
		// The help list is laid out so its children exist before the count check.
		RecyclerView l_faq = layOut(l_export.findViewById(R.id.em_lvQueAnsList));
		assertTrue("the questions and answers are listed", l_faq.getChildCount() > 0);

		click(l_export.findViewById(R.id.em_btnExportCsv));
		File l_csv = new File(Constants.DOCUMENTS_DIR + "medicines.csv");
		// The CSV holds the medicine as one line of quoted name then tag; trim ignores whitespace
		// around it.
		assertEquals("\"Paracetamol\",\"Medicines\"", new String(Files.readAllBytes(l_csv.toPath()),
				StandardCharsets.UTF_8).trim());
		Intent l_mail = shadowOf(l_export).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		assertEquals(1, l_mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		click(l_export.findViewById(R.id.em_btnSelectCountry));
		AlertDialog l_countries = ShadowAlertDialog.getLatestAlertDialog();
		// Item 4 of the country list is the one the JSON file is then named after, India.
		shadowOf(l_countries).clickOnItem(4);
		click(l_countries.getButton(DialogInterface.BUTTON_POSITIVE));
		// The name typed here ends up under userinfo.name in the JSON.
		type(l_export, R.id.em_etName, "Dr Rao");
		click(l_export.findViewById(R.id.em_btnSendMedicine));
		JSONObject l_json = new JSONObject(new String(Files.readAllBytes(
				new File(Constants.EMAIL_ATTACHMENT + "India.json").toPath()), StandardCharsets.UTF_8));
		assertEquals("India", l_json.getJSONObject("userinfo").getString("country"));
		assertEquals("Dr Rao", l_json.getJSONObject("userinfo").getString("name"));
		assertEquals("Paracetamol", l_json.getJSONArray("medicinedata").getJSONObject(0).getString("mname"));
		// This call returns the JSON mail, because the earlier call already took the CSV intent.
		l_mail = shadowOf(l_export).getNextStartedActivity();
		assertArrayEquals(new String[] { "feedback@mail.example" }, l_mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(1, l_mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	@Test
	public void sendWithoutACountryIsRefused() throws Exception {
		ExportMedicineActivity l_export = openExport();
		// With no country chosen, send shows a message and starts no intent.
		click(l_export.findViewById(R.id.em_btnSendMedicine));
		assertEquals(l_export.getString(R.string.select_country_message), latestMessage());
		assertNull(shadowOf(l_export).getNextStartedActivity());
	}
}
