/*
 * Imports medicine names with their tags from a CSV file into the medicine and category tables,
 * and can share a bundled sample file as a reference. The window is sized as a dimmed dialog with
 * a custom action bar. onClick sends the import button to readCSV, the reference button to a
 * copy-then-share step, and the top-left button to finish. readCSV walks the file row by row,
 * creates a category when a tag is unknown, then adds a medicine entry linked to it, and shows a
 * success dialog only when the whole file was read.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.AppFileIO;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ImportMedicineActivity extends BaseActivity implements View.OnClickListener {

	private Button m_btnImportMedicine;
	private Button m_btnRefrenceFile;

	private Context m_context;

	private ActionBar m_actionBar = null;
	private ImageView m_btnTopLeftButton;
	private ImageView m_btnSettings;
	private ImageView m_btnPurchase;
	private TextView m_tvTitle;
	private View m_customActionBar = null;

	private ImageView m_btnEvent;

	public void initCustomizedActionBar() {
		// Must run before setContentView, which is why onCreate calls this method first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		int dialogWidth = ApplicationConstant.screenWidth;
		// Two thirds of the screen width by integer division: 720 becomes 720 - 240 = 480.
		dialogWidth = dialogWidth - dialogWidth / 3;
		params.width = dialogWidth;
		params.alpha = 1.0f;
		params.dimAmount = .50f;
		getWindow().setAttributes(params);

		m_actionBar = this.getActionBar();

		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);

		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.title_import_medicine));
		m_btnPurchase.setImageResource(R.drawable.btn_send);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_btnPurchase.setVisibility(View.GONE);

		m_btnTopLeftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_btnImportCsv:
			readCSV();
			break;
		case R.id.im_btnRefrenceCsv:
			// Collects the attachment paths that are handed to the share helper.
			ArrayList<String> arrAttachmentList = new ArrayList<String>();

			try {
				// Copies the bundled medicines.csv asset into the attachment directory so it can
				// be attached; if the copy fails, the break below leaves the switch without
				// sharing anything.
				AppFileIO.copyFileFromAssets(this, "medicines.csv", Constants.EMAIL_ATTACHMENT, true);
			} catch (AppException e) {

				ApplicationCustomLogHandler.printErrorlog(e);
				break;
			}

			// The path is added only when the copy above succeeded, so the list always holds exactly
			// one entry.
			arrAttachmentList.add(Constants.EMAIL_ATTACHMENT + "medicines.csv");
			ApplicationCustomLogHandler.printDebuglog("=============file list", "== file list" + arrAttachmentList.get(0));
			if (arrAttachmentList.size() > 0) {
				try {
					// A share failure is only logged, and the copied file is left in the
					// attachment directory.
					CommonUtils.shareViaGmail(ImportMedicineActivity.this, arrAttachmentList, null, null, null, getString(R.string.lbl_import_reference_file),
							"");
				} catch (AppException e) {

					ApplicationCustomLogHandler.printErrorlog(e);
				}

			}

			break;

		case R.id.ca_btnTopLeftButton:
			ImportMedicineActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView because initCustomizedActionBar requests a window
		// feature.
		initCustomizedActionBar();
		setContentView(R.layout.import_medicine_layout);
		m_context = this;
		// ========================m_btnImportCsv============================
		m_btnImportMedicine = (Button) findViewById(R.id.im_btnImportCsv);
		m_btnImportMedicine.setOnClickListener(this);

		// =========================m_btnRefrenceCsv===============================
		m_btnRefrenceFile = (Button) findViewById(R.id.im_btnRefrenceCsv);
		m_btnRefrenceFile.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonUtils.trackScreen("ImportMedicineScreen", "ImportMedicineActivity");
	}

	// ===========Read all the value Using CSV import==================

	private void readCSV() {
		try {
			// One DAO per table, and a single MedicineDetailsVo is reused for every row of the
			// file.
			MedicineCategoryDao medicineTagDao = new MedicineCategoryDao(m_context);
			MedicineDetailsDao medicationDetailsDao = new MedicineDetailsDao(m_context);
			// Each insert branch below sets the same four fields on this object, so none of those
			// four carries a value over from an earlier row.
			MedicineDetailsVo medicationDetailsVo = new MedicineDetailsVo();
			// Reads from DOCUMENTS_DIR, not from the EMAIL_ATTACHMENT copy made by the reference
			// button; a missing file goes straight to the FileNotFoundException handler.
			CSVReader reader = new CSVReader(new FileReader(Constants.DOCUMENTS_DIR + "medicines.csv"));
			String nextLine[];
			try {
			while (true) {
				// readNext returns null at end of file, which ends the loop; an empty file imports
				// nothing and still shows the success dialog.
				nextLine = reader.readNext();
				if (null == nextLine) {
					break;
				}
				// Each row needs at least two fields: the name, then the tag. Extra fields are
				// ignored. A shorter row, such as a blank line, is skipped.
				if (nextLine.length < 2) {
					continue;
				}
				String medicineName = nextLine[0];
				String medicineTag = nextLine[1];

				// There are four cases, depending on whether the name and the tag are already
				// stored. Example: with Aspirin and Pain both stored, the row is inserted only if
				// "Aspirin - Pain" is not stored yet, so importing the same file again skips it.
				// If Pain were unknown, a Pain category would be inserted first, and the id it
				// returns would link the new entry.
				if (medicationDetailsDao.getCheckMedicineName(medicineName)) {
					// same medicine name is present in database
					if (medicineTagDao.containsMedicineTag(medicineTag)) {
						// key value is present
						if (!medicationDetailsDao.getCheckMedicine(medicineName + " - " + medicineTag)) {
							medicationDetailsVo.setName(medicineName);
							medicationDetailsVo.setMedicineCategoryId(medicineTagDao.getMedicineTagId(medicineTag));
							medicationDetailsVo.setCategoryName(medicineTag);
							medicationDetailsVo.setMedicineCategoryName(medicineName + " - " + medicineTag);
							medicationDetailsDao.insertMedicineDetailsData(medicationDetailsVo);
						}
					} else {
						// tag not present, create it first
						MedicineCategoryVo medicineTagVo = new MedicineCategoryVo();

						medicineTagVo.setCategoryName(medicineTag);
						// The id returned by the insert is narrowed to int, and the cast keeps
						// only its low 32 bits.
						int medicineTagid = (int) medicineTagDao.insertMedicineCategoryData(medicineTagVo);
						medicationDetailsVo.setName(medicineName);
						medicationDetailsVo.setMedicineCategoryId(medicineTagid);
						medicationDetailsVo.setCategoryName(medicineTag);
						medicationDetailsVo.setMedicineCategoryName(medicineName + " - " + medicineTag);
						medicationDetailsDao.insertMedicineDetailsData(medicationDetailsVo);

					}
				} else {
					// same medicine name not present
					if (medicineTagDao.containsMedicineTag(medicineTag)) {
						// key value is present
						medicationDetailsVo.setName(medicineName);
						// For a name not yet stored, the entry is inserted without the
						// combined-label check used in the first branch.
						medicationDetailsVo.setMedicineCategoryId(medicineTagDao.getMedicineTagId(medicineTag));
						medicationDetailsVo.setCategoryName(medicineTag);
						medicationDetailsVo.setMedicineCategoryName(medicineName + " - " + medicineTag);
						medicationDetailsDao.insertMedicineDetailsData(medicationDetailsVo);

					} else {
						// tag not present, create it first
						MedicineCategoryVo medicineTagVo = new MedicineCategoryVo();

						medicineTagVo.setCategoryName(medicineTag);
						int medicineTagid = (int) medicineTagDao.insertMedicineCategoryData(medicineTagVo);
						medicationDetailsVo.setName(medicineName);
						medicationDetailsVo.setMedicineCategoryId(medicineTagid);
						medicationDetailsVo.setCategoryName(medicineTag);
						medicationDetailsVo.setMedicineCategoryName(medicineName + " - " + medicineTag);
						medicationDetailsDao.insertMedicineDetailsData(medicationDetailsVo);

					}

				}

			}
			} finally {
				// Closing in finally releases the file even when a DAO call throws partway
				// through; rows inserted before that point stay.
				reader.close();
			}

			// Reached only when every row was read without an exception.
			DialogActivity.showDialog(m_context, getString(R.string.import_medicine_successfully), true, 0);

		} catch (FileNotFoundException e) {
			DialogActivity.showDialog(m_context, getResources().getString(R.string.file_not_found), true, 0);
			ApplicationCustomLogHandler.printErrorlog(e);
		} catch (IOException e) {
			// Read errors and database errors are only logged: the user sees no dialog, and rows
			// already inserted are kept.
			ApplicationCustomLogHandler.printErrorlog(e);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
}
