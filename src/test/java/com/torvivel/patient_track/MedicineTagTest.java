/*
 * Covers the medicine tag screen. Every test starts through openTagsAddingAntibiotic, which adds
 * one tag via AddCategoryDialog. The tests then check both the list rows and MedicineCategoryDao.
 * Tapping a row reopens the same dialog to rename the tag. A tag no medicine uses can be deleted
 * after a confirmation, while a tag stored on a medicine stays, and a failure message is shown
 * instead.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.MedicineTagActivity;
import com.torvivel.patienttracker.common.AddCategoryDialog;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import org.junit.Test;

/** Medicine tags from the settings menu, added, renamed and deleted. */
public class MedicineTagTest extends AppTestBase {

	/** Logs in, opens the medicine tags from the settings menu and adds the tag Antibiotic. */
	private MedicineTagActivity openTagsAddingAntibiotic() throws InterruptedException {
		MainActivity l_main = logIn();
		pickMenuItem(l_main, R.string.label_medicineTag);
		MedicineTagActivity l_tags = next(l_main, MedicineTagActivity.class);
		// The add button opens the dialog that saveTag then fetches.
		barButton(l_tags, R.id.ca_btnPurchase).performClick();
		saveTag(l_tags, "Antibiotic");
		return l_tags;
	}

	/** Types the name into the tag dialog the screen opened, taps Done and returns its result. */
	private static void saveTag(MedicineTagActivity p_tags, String p_name) {
		AddCategoryDialog l_dialog = next(p_tags, AddCategoryDialog.class);
		type(l_dialog, R.id.ac_etTagName, p_name);
		click(barButton(l_dialog, R.id.ca_btnPurchase));
		// returnResult hands the dialog's result to the tag screen before the list or DAO is
		// checked.
		returnResult(p_tags, l_dialog);
	}

	private static View tagRow(MedicineTagActivity p_tags, int p_position) {
		// Position 0 holds the tag present before the test, so the added tag sits at position 1.
		return row((RecyclerView) p_tags.findViewById(R.id.mta_lvMedicineCategoryList), p_position);
	}

	@Test
	public void addRenameAndDeleteATag() throws Exception {
		MedicineTagActivity l_tags = openTagsAddingAntibiotic();
		MedicineCategoryDao l_dao = new MedicineCategoryDao(l_tags);
		assertTrue(l_dao.containsMedicineTag("Antibiotic"));
		View l_row = tagRow(l_tags, 1);
		assertEquals("Antibiotic", ((TextView) l_row.findViewById(R.id.li_tvName)).getText().toString());

		click(l_row);
		// The row tap opens the dialog for that tag, and saving replaces the old name instead of
		// adding another.
		saveTag(l_tags, "Antibiotics");
		assertTrue(l_dao.containsMedicineTag("Antibiotics"));
		assertFalse(l_dao.containsMedicineTag("Antibiotic"));

		click(tagRow(l_tags, 1).findViewById(R.id.li_ivDelete));
		assertEquals(l_tags.getString(R.string.delete_tag_confirmation_msg), latestMessage());
		pressPositiveButton();
		assertFalse(l_dao.containsMedicineTag("Antibiotics"));
		// After the delete only the tag that existed before remains.
		assertEquals(1, ((RecyclerView) l_tags.findViewById(R.id.mta_lvMedicineCategoryList)).getAdapter().getItemCount());
	}

	@Test
	public void aTagInUseIsNotDeleted() throws Exception {
		MedicineTagActivity l_tags = openTagsAddingAntibiotic();
		MedicineCategoryDao l_dao = new MedicineCategoryDao(l_tags);
		MedicineDetailsVo l_medicine = new MedicineDetailsVo();
		l_medicine.setName("Amoxicillin");
		l_medicine.setMedicineCategoryId(l_dao.getMedicineTagId("Antibiotic"));
		l_medicine.setCategoryName("Antibiotic");
		l_medicine.setMedicineCategoryName("Amoxicillin - Antibiotic");
		// Storing a medicine with the new tag's id puts that tag in use.
		new MedicineDetailsDao(l_tags).insertMedicineDetailsData(l_medicine);

		click(tagRow(l_tags, 1).findViewById(R.id.li_ivDelete));
		// Deleting a tag in use shows the failure message and leaves the tag stored.
		assertEquals(l_tags.getString(R.string.delete_tag_failure_msg), latestMessage());
		assertTrue(l_dao.containsMedicineTag("Antibiotic"));
	}
}
