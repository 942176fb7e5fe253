/*
 * Takes a lab report through adding with a camera image and a gallery image, editing it (viewing
 * the images in the gallery, replacing one, deleting the other), e-mailing it and deleting it, and
 * checks that a missing report name blocks saving. No camera or gallery app runs: addImage writes
 * a PNG where the camera result is read from, or points MediaStandIn at one, then hands the dialog
 * a RESULT_OK. Each test image gets its own width, so later checks can tell which file ended up
 * where. Saved images are named reportId_name_n.png inside IMAGEPATH/patientId/reportId/.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.common.AddReportDialog;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.ImageGallery;
import com.torvivel.patienttracker.dao.LabDataReportsDao;
import com.torvivel.patienttracker.vo.LabDataReportsVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class LabReportJobTest extends PatientJobBase {

	/** Stands in for the device's media store: a picked image's row gives its file path. */
	public static class MediaStandIn extends ContentProvider {
		/**
		 * Path the next query returns, set by addImage just before a gallery result is delivered.
		 */
		static String s_path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the URI and every query argument and always returns one row whose DATA column
		 * holds s_path.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor l_cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			l_cursor.addRow(new Object[] { s_path });
			return l_cursor;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * A blank RGB PNG 20 px high; the width is the only thing that tells the test images apart.
	 */
	private static void png(File p_file, int p_width) throws Exception {
		p_file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(p_width, 20, BufferedImage.TYPE_INT_RGB), "png", p_file);
	}

	private ArrayList<LabDataReportsVo> rows(Activity p_activity) {
		return new LabDataReportsDao(p_activity).getLabDataReportsData(null, new String[] { "nPatientId" },
				new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
	}

	/** Taps add (or an image's edit), picks camera or gallery in the chooser, and hands back the stand-in app's result. */
	private void addImage(AddReportDialog p_dialog, boolean p_camera, int p_width) throws Exception {
		// The camera/gallery chooser the dialog has just shown.
		Dialog l_chooser = ShadowDialog.getLatestDialog();
		click(l_chooser.findViewById(p_camera ? R.id.cpi_btnCamera : R.id.cpi_btnGallery));
		Intent l_request = started(p_dialog);
		Intent l_data = null;
		if (p_camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, l_request.getAction());
			assertNotNull(l_request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			// The camera "photo" is written to the cache path named by
			// AddReportDialog.m_btnSelected, where the dialog looks for camera output. No data
			// intent is returned.
			png(new File(Constants.IMAGECACHEPATH + AddReportDialog.m_btnSelected + ".png"), p_width);
		} else {
			assertEquals(Intent.ACTION_PICK, l_request.getAction());
			File l_picked = new File(p_dialog.getFilesDir(), "Pictures/xray.png");
			png(l_picked, p_width);
			MediaStandIn.s_path = l_picked.getAbsolutePath();
			l_data = new Intent().setData(Uri.withAppendedPath(l_request.getData(), "7"));
		}
		// Delivers the result to the dialog, then idles so the new image is added to its grid
		// before the caller checks it.
		shadowOf(p_dialog).receiveResult(l_request, Activity.RESULT_OK, l_data);
		idle();
	}

	private AddReportDialog openAdd(MainActivity p_main) {
		click(p_main.findViewById(R.id.mhf_btnLabData));
		click(p_main.findViewById(R.id.ld_ivAddLabData));
		return next(p_main, AddReportDialog.class);
	}

	private void saveAndReturn(MainActivity p_main, AddReportDialog p_dialog) {
		click(p_dialog.findViewById(R.id.ca_btnPurchase));
		pressPositiveButton();
		returnResult(p_main, p_dialog);
	}

	@Test
	public void addEditViewEmailAndDeleteALabReport() throws Exception {
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		MainActivity l_main = logInWithPatient();
		AddReportDialog l_dialog = openAdd(l_main);
		type(l_dialog, R.id.ald_etReportName, "Blood");
		type(l_dialog, R.id.ald_etReportDescription, "Full count");
		type(l_dialog, R.id.ald_etReportDate, "5/3/2024");
		type(l_dialog, R.id.ald_etTestResult, "Normal");
		click(l_dialog.findViewById(R.id.ald_ivAdd));
		// The camera image is 30 px wide and the gallery image 40 px.
		addImage(l_dialog, true, 30);
		click(l_dialog.findViewById(R.id.ald_ivAdd));
		addImage(l_dialog, false, 40);
		assertEquals(2, ((RecyclerView) l_dialog.findViewById(R.id.ald_gridView)).getAdapter().getItemCount());
		saveAndReturn(l_main, l_dialog);

		ArrayList<LabDataReportsVo> l_rows = rows(l_main);
		assertEquals(1, l_rows.size());
		LabDataReportsVo l_report = l_rows.get(0);
		int l_id = l_report.getId();
		// Images are stored as one comma-separated text, numbered in the order they were added.
		assertEquals(l_id + "_Blood_1.png," + l_id + "_Blood_2.png", l_report.getImages());
		assertEquals("Normal", l_report.getTestResult());
		String l_dir = Constants.IMAGEPATH + Constants.m_selectedPatientId + File.separator + l_id + File.separator;
		assertTrue(new File(l_dir + l_id + "_Blood_1.png").isFile());
		assertTrue(new File(l_dir + l_id + "_Blood_2.png").isFile());
		assertEquals("Blood", ((TextView) l_main.findViewById(R.id.lold_tvReportNameValue)).getText().toString());
		// The list shows the first image (30 px wide) as its thumbnail.
		assertEquals(30, ((BitmapDrawable) ((ImageView) l_main.findViewById(R.id.lold_ivLabDataImage)).getDrawable()).getBitmap().getWidth());

		// Edit: the images come back; open them in the gallery, next and previous.
		click(l_main.findViewById(R.id.lold_rlMainContainer));
		l_dialog = next(l_main, AddReportDialog.class);
		RecyclerView l_grid = l_dialog.findViewById(R.id.ald_gridView);
		assertEquals(2, l_grid.getAdapter().getItemCount());
		// Tapping an image opens ImageGallery at that image. Next and previous move the selection
		// by one.
		click(l_grid.getChildAt(0).findViewById(R.id.parentView));
		ImageGallery l_gallery = next(l_dialog, ImageGallery.class);
		Gallery l_images = l_gallery.findViewById(R.id.lwi_cgGalleryView);
		assertEquals(2, l_images.getCount());
		assertEquals(0, l_images.getSelectedItemPosition());
		click(l_gallery.findViewById(R.id.ig_ivNext));
		assertEquals(1, l_images.getSelectedItemPosition());
		click(l_gallery.findViewById(R.id.ig_ivPrevious));
		assertEquals(0, l_images.getSelectedItemPosition());

		// Replace the first image (edit → update → camera), delete the second (edit → delete).
		click(l_grid.getChildAt(0).findViewById(R.id.ald_ivEdit));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.cio_btnUpdate));
		addImage(l_dialog, true, 50);
		click(l_grid.getChildAt(1).findViewById(R.id.ald_ivEdit));
		// Deleting the second image leaves one item in the grid.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.cio_btnDelete));
		assertEquals(1, l_grid.getAdapter().getItemCount());
		saveAndReturn(l_main, l_dialog);
		l_report = rows(l_main).get(0);
		// The remaining image keeps the _1 name, and the deleted image's file is removed from
		// disk.
		assertEquals(l_id + "_Blood_1.png", l_report.getImages());
		assertFalse(new File(l_dir + l_id + "_Blood_2.png").exists());
		// A width of 50 proves the stored file was replaced by the new camera image.
		assertEquals(50, BitmapFactory.decodeFile(l_dir + l_id + "_Blood_1.png").getWidth());

		// E-mail with the image attached.
		click(l_main.findViewById(R.id.lold_ivEmail));
		Intent l_mail = started(l_main);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		// The one remaining image is attached to the mail.
		assertEquals(1, l_mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		String l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertLines(l_text, "Name: Blood", "Description: Full count", "Date: 5/3/2024");

		// Delete (yes/no 17).
		click(l_main.findViewById(R.id.lold_ivDelete));
		pressPositiveButton();
		assertEquals(0, rows(l_main).size());
		// Deleting the report removes its whole image folder too.
		assertFalse(new File(l_dir).exists());
	}

	@Test
	public void noReportNameShowsItsMessageAndStoresNothing() throws Exception {
		MainActivity l_main = logInWithPatient();
		AddReportDialog l_dialog = openAdd(l_main);
		type(l_dialog, R.id.ald_etReportDate, "5/3/2024");
		// The date is filled in but the name is not, so only the name check can refuse the save.
		click(l_dialog.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_dialog.getString(R.string.empty_report_name),
				((EditText) l_dialog.findViewById(R.id.ald_etReportName)).getError().toString());
		// No alert dialog appeared, so saving stopped at the field error before any confirmation.
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(0, rows(l_main).size());
	}
}
