/*
 * Drives the medicine catalogue screen end to end. Each test logs in, opens the screen from the
 * menu and works through AddDrugDialog. It then checks both the widgets and the rows read back
 * through MedicineDetailsDao. The helpers run in a fixed order: the add button or a row tap opens
 * the dialog, saveDrug fills and submits it, and returnResult hands the dialog's result back to
 * the catalogue before anything is checked.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.MedicinesActivity;
import com.torvivel.patienttracker.common.AddDrugDialog;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import org.junit.Test;

import java.util.ArrayList;

/** The medicine catalogue from the settings menu, medicines added, renamed and deleted. */
public class MedicineCatalogueTest extends AppTestBase {

	/**
	 * Logs in afresh and returns the catalogue screen started from the main screen's medicine menu
	 * item.
	 */
	private MedicinesActivity openCatalogue() throws InterruptedException {
		MainActivity l_main = logIn();
		pickMenuItem(l_main, R.string.label_medicine);
		return next(l_main, MedicinesActivity.class);
	}

	/** Types the name, picks the tag at p_tag (or none for -1) and taps Done. */
	private static AddDrugDialog saveDrug(MedicinesActivity p_medicines, String p_name, int p_tag) {
		AddDrugDialog l_dialog = next(p_medicines, AddDrugDialog.class);
		type(l_dialog, R.id.ad_etDrugName, p_name);
		if (p_tag >= 0) {
			row(l_dialog.findViewById(R.id.ad_lvMedicinieCategoty), p_tag).performClick();
		}
		click(barButton(l_dialog, R.id.ca_btnPurchase));
		return l_dialog;
	}

	private static ArrayList<MedicineDetailsVo> medicines(MedicinesActivity p_medicines) throws Exception {
		// Every argument is null, which in these tests returns all stored medicines, so checks see
		// the database rather than the list widget.
		return new MedicineDetailsDao(p_medicines).getMedicineDetailsData(null, null, null, null, null, null);
	}

	@Test
	public void addRenameAndDeleteAMedicine() throws Exception {
		MedicinesActivity l_medicines = openCatalogue();
		assertEquals(View.VISIBLE, l_medicines.findViewById(R.id.ma_tvNoMedicine).getVisibility());

		barButton(l_medicines, R.id.ca_btnPurchase).performClick();
		// Tag row 0 is stored as "Medicines", and the combined name is built as the medicine name,
		// " - ", then the tag.
		AddDrugDialog l_dialog = saveDrug(l_medicines, "Paracetamol", 0);
		returnResult(l_medicines, l_dialog);
		ArrayList<MedicineDetailsVo> l_rows = medicines(l_medicines);
		assertEquals(1, l_rows.size());
		assertEquals("Medicines", l_rows.get(0).getCategoryName());
		assertEquals("Paracetamol - Medicines", l_rows.get(0).getMedicineCategoryName());
		assertEquals(View.GONE, l_medicines.findViewById(R.id.ma_tvNoMedicine).getVisibility());

		ExpandableListView l_list = layOut(l_medicines.findViewById(R.id.ma_lvMedicineList));
		// Index 1 rather than 0 holds the first medicine row, as the text assertion below shows.
		View l_child = l_list.getChildAt(1);
		assertEquals("Paracetamol - Medicines", ((TextView) l_child.findViewById(R.id.li_tvName)).getText().toString());
		// Tapping the row opens the edit dialog; idle lets it start before saveDrug fetches it.
		l_list.performItemClick(l_child, 1, 0);
		idle();
		// No tag is picked here, yet unlike the add in doneWithoutATagIsRefused the save goes
		// through, as the rename check proves.
		l_dialog = saveDrug(l_medicines, "Panadol", -1);
		returnResult(l_medicines, l_dialog);
		assertEquals("Panadol", medicines(l_medicines).get(0).getName());

		// The list is laid out again so its child views reflect the renamed row before the delete
		// icon is tapped.
		click(layOut(l_list).getChildAt(1).findViewById(R.id.li_ivDelete));
		assertEquals(l_medicines.getString(R.string.delete_medicine_confirmation_msg), latestMessage());
		pressPositiveButton();
		// Confirming removes the only row, so the empty-list label is visible again.
		assertEquals(0, medicines(l_medicines).size());
		assertEquals(View.VISIBLE, l_medicines.findViewById(R.id.ma_tvNoMedicine).getVisibility());
	}

	@Test
	public void doneWithoutATagIsRefused() throws Exception {
		MedicinesActivity l_medicines = openCatalogue();
		barButton(l_medicines, R.id.ca_btnPurchase).performClick();
		// Without a tag the dialog shows a message, stays open and stores nothing.
		AddDrugDialog l_dialog = saveDrug(l_medicines, "Paracetamol", -1);
		assertEquals(l_medicines.getString(R.string.medi_cat_empty), latestMessage());
		assertFalse(l_dialog.isFinishing());
		assertEquals(0, medicines(l_medicines).size());
	}
}
