/*
 * A title-less dialog with Camera, Gallery and Clear buttons for choosing an image; each button
 * dismisses the dialog after acting. Camera and Gallery call startActivityForResult with request
 * codes 2 and 1, so the host's onActivityResult must handle those codes. The context must be an
 * Activity because it is cast for that call. The one-argument constructor hides Clear and sends
 * the camera output to a cache file picked by AddReportDialog.m_btnSelected. The two-argument
 * constructor shows Clear only on request and sets no camera output file. Clear resets
 * AddNewPatientActivity.m_isImageSet and calls clearImage when the context is that activity.
 */
package com.torvivel.patienttracker.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.AddNewPatientActivity;

import java.io.File;

/**
 * Used to show a custom popup window which is viewed when user click on ProfileImageIV to change profile image.
 *
 */
public class CustomChooseProfileImageAlertDialog extends Dialog {
	
	private Button m_tvCamera	= null;
	private Button m_tvGallery	= null;
	private Button m_tvClear	= null;
	private View m_view;
	public void show() {
		
		super.show();
	}

	/**
	 * Builds the dialog with the Camera/Gallery options to add a profile image.
	 * @param p_context
	 */
	public CustomChooseProfileImageAlertDialog(final Context p_context) {
		super(p_context);
		
		// The title feature must be requested before setContentView at the end of the constructor,
		// or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_view = getLayoutInflater().inflate(R.layout.choose_profile_image_layout, null);
		
		m_tvCamera	= (Button) m_view.findViewById(R.id.cpi_btnCamera);
		m_tvGallery	= (Button) m_view.findViewById(R.id.cpi_btnGallery);
		m_tvClear	= (Button) m_view.findViewById(R.id.cpi_btnClear);
		// This constructor always hides Clear.
		m_tvClear.setVisibility(View.GONE);
		m_tvCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// intent to get image from camera, written to the cache file of the selected button.
				String imageFileName = Constants.IMAGECACHEPATH + AddReportDialog.m_btnSelected + ".png";
				// If m_btnSelected holds 3, the camera writes to Constants.IMAGECACHEPATH +
				// "3.png".
				File file = new File(imageFileName);
				Uri imageUri= null;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					imageUri = FileProvider.getUriForFile(p_context, p_context.getPackageName()+".provider", file);
				}else{
					imageUri = Uri.fromFile(file);
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				((Activity) p_context).startActivityForResult(intent, 2);
				dismiss();
			}
		});

		m_tvGallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//choose image from gallery.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) p_context).startActivityForResult(intent, 1);
				dismiss();
			}
		});
		
		m_tvClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AddNewPatientActivity.m_isImageSet	= false;
				//for clearing the profile image.
				if(p_context instanceof AddNewPatientActivity){
					((AddNewPatientActivity)p_context).clearImage();
				}
				dismiss();
			}
		});
		
		setContentView(m_view);
		
	}
	
	/**
	 * Returning false skips Dialog's own touch handling, so touching outside the window does not
	 * cancel the dialog through this path.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 *
	 * @param p_context
	 * @param isActionBarImageOrNot shows the Clear option when true
	 */
	public CustomChooseProfileImageAlertDialog(final Context p_context, boolean isActionBarImageOrNot) {
		super(p_context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_view = getLayoutInflater().inflate(R.layout.choose_profile_image_layout, null);

		m_tvCamera	= (Button) m_view.findViewById(R.id.cpi_btnCamera);
		m_tvGallery	= (Button) m_view.findViewById(R.id.cpi_btnGallery);
		m_tvClear	= (Button) m_view.findViewById(R.id.cpi_btnClear);
		// Clear is shown only when the flag is true.
		if(!isActionBarImageOrNot){
			m_tvClear.setVisibility(View.GONE);
		}
		m_tvCamera.setOnClickListener(new View.OnClickListener() {

			// No EXTRA_OUTPUT is set here, so the camera returns only a small thumbnail in the
			// result intent instead of writing a file.
			@Override
			public void onClick(View arg0) {
				// intent to get image from camera.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity) p_context).startActivityForResult(intent, 2);
				dismiss();
			}
		});

		m_tvGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//choose image from gallery.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) p_context).startActivityForResult(intent, 1);
				dismiss();
			}
		});

		m_tvClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is reset even when the context is not AddNewPatientActivity and
				// clearImage is skipped.
				AddNewPatientActivity.m_isImageSet	= false;
				//for clearing the profile image.
				if(p_context instanceof AddNewPatientActivity){
					((AddNewPatientActivity)p_context).clearImage();
				}
				dismiss();
			}
		});

		setContentView(m_view);

	}
}
