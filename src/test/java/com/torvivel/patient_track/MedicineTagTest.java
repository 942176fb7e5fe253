package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.MedicineTagActivity;
import com.torvivel.patienttracker.common.AddCategoryDialog;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import org.junit.Test;

/** Job 1: medicine tags from the settings menu, added, renamed and deleted. */
public class MedicineTagTest extends MedicineTestBase {

	private MedicineTagActivity openTags() throws InterruptedException {
		MainActivity l_main = logIn();
		pickMenuItem(l_main, R.string.label_medicineTag);
		return next(l_main, MedicineTagActivity.class);
	}

	/** Types the name into the tag dialog the screen opened, taps Done and returns its result. */
	private static void saveTag(MedicineTagActivity p_tags, String p_name) {
		AddCategoryDialog l_dialog = next(p_tags, AddCategoryDialog.class);
		((EditText) l_dialog.findViewById(R.id.ac_etTagName)).setText(p_name);
		barButton(l_dialog, R.id.ca_btnPurchase).performClick();
		idle();
		assertTrue("Done closes the dialog", l_dialog.isFinishing());
		returnResult(p_tags, l_dialog);
	}

	private static RecyclerView.ViewHolder row(MedicineTagActivity p_tags, int p_position) {
		RecyclerView l_list = layOut(p_tags.findViewById(R.id.mta_lvMedicineCategoryList));
		return l_list.findViewHolderForAdapterPosition(p_position);
	}

	@Test
	public void addRenameAndDeleteATag() throws Exception {
		MedicineTagActivity l_tags = openTags();
		MedicineCategoryDao l_dao = new MedicineCategoryDao(l_tags);

		barButton(l_tags, R.id.ca_btnPurchase).performClick();
		saveTag(l_tags, "Antibiotic");
		assertTrue(l_dao.containsMedicineTag("Antibiotic"));
		RecyclerView.ViewHolder l_row = row(l_tags, 1);
		assertEquals("Antibiotic", ((TextView) l_row.itemView.findViewById(R.id.li_tvName)).getText().toString());

		l_row.itemView.performClick();
		idle();
		saveTag(l_tags, "Antibiotics");
		assertTrue(l_dao.containsMedicineTag("Antibiotics"));
		assertFalse(l_dao.containsMedicineTag("Antibiotic"));

		row(l_tags, 1).itemView.findViewById(R.id.li_ivDelete).performClick();
		idle();
		assertEquals(l_tags.getString(R.string.delete_tag_confirmation_msg), latestMessage());
		pressYes();
		assertFalse(l_dao.containsMedicineTag("Antibiotics"));
		assertEquals(1, ((RecyclerView) l_tags.findViewById(R.id.mta_lvMedicineCategoryList)).getAdapter().getItemCount());
	}

	@Test
	public void aTagInUseIsNotDeleted() throws Exception {
		MedicineTagActivity l_tags = openTags();
		MedicineCategoryDao l_dao = new MedicineCategoryDao(l_tags);
		barButton(l_tags, R.id.ca_btnPurchase).performClick();
		saveTag(l_tags, "Antibiotic");
		MedicineDetailsVo l_medicine = new MedicineDetailsVo();
		l_medicine.setName("Amoxicillin");
		l_medicine.setMedicineCategoryId(l_dao.getMedicineTagId("Antibiotic"));
		l_medicine.setCategoryName("Antibiotic");
		l_medicine.setMedicineCategoryName("Amoxicillin - Antibiotic");
		new MedicineDetailsDao(l_tags).insertMedicineDetailsData(l_medicine);

		row(l_tags, 1).itemView.findViewById(R.id.li_ivDelete).performClick();
		idle();
		assertEquals(l_tags.getString(R.string.delete_tag_failure_msg), latestMessage());
		assertTrue(l_dao.containsMedicineTag("Antibiotic"));
	}
}
