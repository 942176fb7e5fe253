/*
 * Checks import from the documents folder. The test writes medicines.csv itself, taps import, and
 * reads back medicine and tag rows through the DAOs. A second button writes the bundled sample to
 * the e-mail attachment folder and starts a send intent. Without the file, import reports it
 * missing and stores nothing.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvivel.patient_track.view.ImportMedicineActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** The medicines.csv from the documents folder read into the catalogue and its tags. */
public class MedicineImportTest extends AppTestBase {

	private ImportMedicineActivity openImport() throws Exception {
		MainActivity l_main = logIn();
		pickMenuItem(l_main, R.string.lbl_import_medicine);
		return next(l_main, ImportMedicineActivity.class);
	}

	@Test
	public void importsTheCsvAndMailsTheSample() throws Exception {
		ImportMedicineActivity l_import = openImport();
		// A blank line is skipped.
		Files.write(new File(Constants.DOCUMENTS_DIR + "medicines.csv").toPath(),
				"Paracetamol,Pain relief\nIbuprofen,Pain relief\n\nMetformin,Medicines\n".getBytes(StandardCharsets.UTF_8));

		click(l_import.findViewById(R.id.im_btnImportCsv));
		assertEquals(l_import.getString(R.string.import_medicine_successfully), latestMessage());
		ArrayList<MedicineDetailsVo> l_rows = new MedicineDetailsDao(l_import)
				.getMedicineDetailsData(null, null, null, null, null, "nId");
		assertEquals(3, l_rows.size());
		MedicineCategoryDao l_tags = new MedicineCategoryDao(l_import);
		assertEquals(2, l_tags.getMedicineCategoryData(null, null, null, null, null, null).size());
		assertEquals("Ibuprofen - Pain relief", l_rows.get(1).getMedicineCategoryName());
		// Row 1 carries the id of the tag found by its name, so the imported tag is matched by
		// name.
		assertEquals(l_tags.getMedicineTagId("Pain relief"), l_rows.get(1).getMedicineCategoryId());
		// Metformin's "Medicines" maps to tag id 1.
		assertEquals(1, l_rows.get(2).getMedicineCategoryId());

		click(l_import.findViewById(R.id.im_btnRefrenceCsv));
		assertEquals(CommonUtils.readFileFromAssets("medicines.csv", l_import), String.join("",
				Files.readAllLines(new File(Constants.EMAIL_ATTACHMENT + "medicines.csv").toPath())));
		Intent l_mail = shadowOf(l_import).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		assertEquals(1, l_mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	@Test
	public void noFileGivesFileNotFound() throws Exception {
		ImportMedicineActivity l_import = openImport();
		// The file must be absent here, or the tap would import it instead of reporting it
		// missing.
		assertTrue(!new File(Constants.DOCUMENTS_DIR + "medicines.csv").exists());
		click(l_import.findViewById(R.id.im_btnImportCsv));
		assertEquals(l_import.getString(R.string.file_not_found), latestMessage());
		assertEquals(0, new MedicineDetailsDao(l_import).getMedicineDetailsData(null, null, null, null, null, null).size());
	}
}
