/*
 * A title-less dialog offering Update and Delete for the cached image at a given index. Update
 * replaces this dialog with the one-argument CustomChooseProfileImageAlertDialog, whose camera
 * target comes from AddReportDialog.m_btnSelected rather than from this index. Delete removes the
 * PNG for the index and, when the context is an AddReportDialog, calls its clearImage. The
 * one-argument constructor only finds the buttons; it attaches no listeners and sets no content
 * view.
 */
package com.torvivel.patienttracker.common;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torvivel.patient_track.R;

/**
 * Used to show a custom popup window offering to update or delete an image.
 *
 */
public class CustomImageChooseOption extends Dialog {
	
	private Button m_btnUpdate	= null;
	private Button m_btnDelete	= null;
	private View m_view;
	public void show() {
		
		super.show();
	}

	/**
	 * Builds the dialog with the Update/Delete options for the image at the given index.
	 * @param p_context
	 * @param p_eidtIndex
	 */
	public CustomImageChooseOption(final Context p_context, final int p_eidtIndex) {
		super(p_context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_view = getLayoutInflater().inflate(R.layout.choose_image_option_layout, null);
		
		m_btnUpdate	= (Button) m_view.findViewById(R.id.cio_btnUpdate);
		m_btnDelete	= (Button) m_view.findViewById(R.id.cio_btnDelete);
		m_btnUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// open the dialog to choose a new image.
				CustomChooseProfileImageAlertDialog dialog = new CustomChooseProfileImageAlertDialog(p_context);
				dialog.show();
				dismiss();
			}
		});
		
		m_btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// Index 2 maps to Constants.IMAGECACHEPATH + "2.png"; a missing file only
					// makes deleteFile return false, and clearImage still runs.
					AppFileIO.deleteFile(Constants.IMAGECACHEPATH + p_eidtIndex + ".png");
					if(p_context instanceof AddReportDialog){
						((AddReportDialog)p_context).clearImage();
					}
				} catch (AppException e) {
					// Failures are only logged, and the dialog is dismissed either way.
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				dismiss();
			}
		});
		
		setContentView(m_view);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public CustomImageChooseOption(final Context p_context) {
		super(p_context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_view = getLayoutInflater().inflate(R.layout.choose_image_option_layout, null);

		m_btnUpdate	= (Button) m_view.findViewById(R.id.cio_btnUpdate);
		m_btnDelete	= (Button) m_view.findViewById(R.id.cio_btnDelete);

	}
}
