/*
 * Runs a dialog-styled screen that creates a new lab report, or edits an existing one, for the
 * patient in Constants.m_selectedPatientId: name, description, date, time, test result and a grid
 * of attached images. Images are staged in the cache directory as "<index>.png" files and tracked
 * by TempLabImageVo entries in m_tempLabImageVos, which back a three-column RecyclerView. The
 * static m_btnSelected names the slot that an incoming image fills. Adding an image first passes a
 * storage permission check, then opens a chooser whose result comes back through onActivityResult.
 * Saving copies each staged image into a per-patient, per-report folder and stores the
 * comma-joined file names on the row.
 */
package com.torvivel.patienttracker.common;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.GridViewAdapter;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.LabDataReportsDao;
import com.torvivel.patienttracker.vo.LabDataReportsVo;
import com.torvivel.patienttracker.vo.TempLabImageVo;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Besides clicks, it serves as the AppClearObjectListner that releases views in clearView, and as
 * an item-click listener that opens the gallery for saved images.
 */
public class AddReportDialog extends AppCompatActivity implements OnClickListener, AppClearObjectListner,OnItemClickListener{

	private EditText m_etReportName, m_etDescription, m_etReportDate, m_etTestResult, m_etReportTime;
	private ImageView m_imgAdd, m_ivReportDate, m_ivReportTime, m_btnTopLeftButton, m_btnSettings, m_btnEvent, m_btnPurchase;
	private TextView m_tvTitle;
	/**
	 * Day, month and year for the date picker. m_mm is zero-based when set from a Calendar in
	 * onClick, but one-based after onDateSet stores the user's choice.
	 */
	private int m_dd, m_mm, m_yy;
	/**
	 * Row id of the report being edited, read from the "reportId" extra with a default of 0; used
	 * only in edit mode.
	 */
	private int m_selectedReportId;
	private Context m_context;
	private View m_customActionBar = null;
	private RelativeLayout m_rlMainContainer = null;
	private ActionBar m_actionBar = null;
	private DatePickerDialog m_datePickerDialog = null;
	private Calendar m_calendar = null;
	/**
	 * m_reportDate is null until a date is picked or a save reads the field, so the picker falls
	 * back to today until then. m_reportImagesList gathers the comma-joined stored image names
	 * during a save.
	 */
	private String m_reportDate = null, m_reportName, m_reportDescription, m_reportImages, m_reportImagesList = "";
	/**
	 * True when the launching intent asks to edit a report; it chooses between the load path in
	 * onCreate and the update path on save.
	 */
	public Boolean m_isUpdate = false;
	private int m_reportID;
	private LabDataReportsVo m_labReportVo = null;
	private String m_selectedImagePath = "", m_imagePath;
	/**
	 * File names split from the stored image list of the report being edited, for example
	 * "7_CBC_1.png".
	 */
	private String m_imgName[] = {""};
	/**
	 * Cache names such as "1.png" for each image loaded in edit mode, in load order; these are
	 * passed to the gallery.
	 */
	public String m_imgesName[] = null;
	/**
	 * Set once any image is added, replaced or removed; after that the gallery is blocked because
	 * m_imgesName no longer matches the grid.
	 */
	public boolean m_isChangeupdate = false;
    private LabDataReportsDao m_labDataReportsDao = null;
    private ArrayList<LabDataReportsVo> m_labDataReportsVos = null;

    private RecyclerView m_gridView = null;
	/**
	 * Staged images in grid order; each entry's index is its slot number, which also gives its
	 * cache file name.
	 */
	private ArrayList<TempLabImageVo> m_tempLabImageVos = null;
	private TempLabImageVo m_tempLabImageVo = null;
	private GridViewAdapter m_categoryAdapt = null;
	/**
	 * Highest slot number handed out so far; each tap on the add button takes the next one, so new
	 * images never reuse a loaded image's cache name.
	 */
	private int m_imgCount = 0;
    /**
     * Preferences file that remembers, under the permission name, whether storage permission has
     * already been asked for once.
     */
    private SharedPreferences permissionStatus;
    private String readStoragePermission;
    /**
     * Static so that code outside this activity can read and set which slot the next picked image
     * goes into.
     */
    public static int m_btnSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_lab_report_layout);
        initCustomizedActionBar();
        LinearLayout layout = (LinearLayout)findViewById(R.id.mainContainer);
		// Both sizes are derived from the screen width. For example, a 1080-pixel width gives a
		// 780 × 880 box.
		layout.getLayoutParams().width = ApplicationConstant.screenWidth-300;
		layout.getLayoutParams().height = ApplicationConstant.screenWidth-200;
		layout.requestLayout();
		m_context = this;
		m_labDataReportsDao = new LabDataReportsDao(m_context);
        permissionStatus =m_context.getSharedPreferences("permissionStatus",Context.MODE_PRIVATE);
        m_labDataReportsVos = new ArrayList<>();
		m_tempLabImageVos = new ArrayList<TempLabImageVo>();
		m_isUpdate = getIntent().getBooleanExtra(getString(R.string.intent_edit_report), false);
		m_labReportVo = new LabDataReportsVo();
		m_rlMainContainer = (RelativeLayout) findViewById(R.id.ald_rlContainer);
		m_etReportName = (EditText) findViewById(R.id.ald_etReportName);
		m_etDescription = (EditText) findViewById(R.id.ald_etReportDescription);
		m_etTestResult = (EditText) findViewById(R.id.ald_etTestResult);
		m_etReportTime = (EditText) findViewById(R.id.ald_etReportTime);
		m_etReportDate = (EditText) findViewById(R.id.ald_etReportDate);
		m_imgAdd = (ImageView) findViewById(R.id.ald_ivAdd);
		m_imgAdd.setOnClickListener(this);
		m_gridView = (RecyclerView)findViewById(R.id.ald_gridView);
		m_gridView.setLayoutManager(new GridLayoutManager(this,3));
		m_ivReportDate = (ImageView) findViewById(R.id.ald_ivReportDate);
		m_ivReportTime = (ImageView) findViewById(R.id.ald_ivReportTime);
		m_ivReportTime.setOnClickListener(this);
		m_ivReportDate.setOnClickListener(this);
        // From API 33 (TIRAMISU), reading images needs READ_MEDIA_IMAGES. Older versions use
        // READ_EXTERNAL_STORAGE. All permission checks below use this one value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            readStoragePermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
		// Images are staged as numbered files in this shared cache directory. Clearing it on every
		// open stops files from an earlier session from being shown or saved with this report.
		File imageCacheDir = new File(Constants.IMAGECACHEPATH);
		if(!imageCacheDir.exists()){
			imageCacheDir.mkdirs();
		} else {
			for (File files : imageCacheDir.listFiles()) {
				try {
					// A failed delete is only logged, so a leftover file can remain and be
					// overwritten later by a slot of the same number.
					AppFileIO.deleteFile(files.getAbsolutePath());
				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			}
		}
		// Edit mode loads the row and its images into the grid. Create mode starts with an empty
		// list, so bindGridView sets no adapter until an image arrives.
		if (m_isUpdate) {
			m_isUpdate = true;
			m_selectedReportId = getIntent().getIntExtra("reportId", 0);
			updateReportData(m_selectedReportId);
			m_tvTitle.setText(getString(R.string.title_edit_report));
		} else {
			bindGridView();
			m_etReportName.setHint(getString(R.string.hint_report_name));
			m_etDescription.setHint(getString(R.string.hint_report_desciption));
			m_etReportDate.setHint(getString(R.string.hint_report_date));
		}
		m_etDescription.setMovementMethod(new ScrollingMovementMethod());
		m_etDescription.setOnTouchListener(new View.OnTouchListener() {
			@Override
             public boolean onTouch(View v, MotionEvent event) {
				 // Stops the scrolling parent from taking the gesture, so a long multi-line
				 // description can scroll inside its own field. Returning false lets the EditText
				 // still handle the touch normally.
				 v.getParent().requestDisallowInterceptTouchEvent(true);
               	return false;
             }
		});
		m_etTestResult.setMovementMethod(new ScrollingMovementMethod());
		m_etTestResult.setOnTouchListener(new View.OnTouchListener() {
			@Override
             public boolean onTouch(View v, MotionEvent event) {
				 v.getParent().requestDisallowInterceptTouchEvent(true);
               	return false;
             }
		});


	}
    /**
	 * Bind GridView
	 */
	private void bindGridView() {
		// An adapter is attached only when there are staged images; otherwise the grid stays
		// without one.
		if (m_tempLabImageVos != null && m_tempLabImageVos.size() > 0) {
			m_categoryAdapt = new GridViewAdapter(this, m_context, m_tempLabImageVos);
			m_gridView.setAdapter(m_categoryAdapt);
		}
	}
	/**
	 * This method initializes the custom made actionBar.
	 */
	public void initCustomizedActionBar() {

		m_btnTopLeftButton = (ImageView) findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) findViewById(R.id.ca_tvTitle);
		// The shared action bar layout is reused, with settings and event hidden. The purchase
		// button becomes Save and the top-left button becomes Cancel, and both are routed to
		// onClick.
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.title_add_report));
		m_btnEvent = (ImageView) findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_btnPurchase.setImageResource(R.drawable.btn_save);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_btnPurchase.setOnClickListener(this);
		m_btnTopLeftButton.setOnClickListener(this);
	}
	/**
	 * Update Report Data
	 * @param reportId
	 */
	private void updateReportData(int reportId) {
		try {
			// Filters on both report id and patient id, so a report that belongs to another
			// patient yields no row. Any failure is logged and leaves the list empty or unchanged.
			m_labDataReportsVos = m_labDataReportsDao.getLabDataReportsData(null, new String[] { "nId", "nPatientId" }, new String[] { String.valueOf(reportId), String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (m_labDataReportsVos != null && m_labDataReportsVos.size() > 0) {
			// When no row matches, m_labReportVo stays the empty object made in onCreate, and the
			// fields below are filled from it.
			m_labReportVo = m_labDataReportsVos.get(0);
		}
		m_etReportName.setText(m_labReportVo.getName());
		m_etDescription.setText(m_labReportVo.getDetails());
		m_etReportDate.setText(m_labReportVo.getDate());
		m_etTestResult.setText(m_labReportVo.getTestResult());
		m_etReportTime.setText(m_labReportVo.getTime());
		// The stored images field is a comma-joined list of file names, split back here into
		// single names.
		m_imgName = CommonUtils.splitStringWithComma(m_labReportVo.getImages());
		if (m_imgName != null && m_imgName.length > 0) {
			m_imgesName = new String[m_imgName.length];
			// Saved images live in IMAGEPATH/<patientId>/<reportId>/, the same folder the save
			// path writes to.
			m_selectedImagePath = Constants.IMAGEPATH + m_labReportVo.getPatientId() + File.separator + m_labReportVo.getId() + File.separator;
			for (int i = 0; i < m_imgName.length; i++) {
				m_imagePath = m_selectedImagePath + m_imgName[i];
				String imgFileName[] = m_imgName[i].split("_");
				m_tempLabImageVo = new TempLabImageVo();
				// Only names containing an underscore are taken. "7_CBC_1.png" splits into three
				// parts and is kept; a name with no underscore is skipped but still uses up its
				// position number.
				if (imgFileName != null && imgFileName.length > 1) {
					String temp = (i+1)+".png";
					// Copies the saved file into the cache under its position number, for example
					// the second name becomes "2.png". The cache path is passed without its final
					// character.
					CommonUtils.copyAndReplaceFile(Constants.IMAGECACHEPATH.substring(0, Constants.IMAGECACHEPATH.length() - 1), m_imagePath, m_imgName[i],temp);
					m_tempLabImageVo.setIndex((i + 1));
					m_tempLabImageVo.setImageName(temp);
					m_tempLabImageVo.setImagePath(m_imagePath);
					m_imgesName[i] = temp;
					m_tempLabImageVos.add(m_tempLabImageVo);
					// Ends as the position of the last kept image, so the next added image gets
					// the number after it.
					m_imgCount = (i +1 );
				}
			}
		}
		m_categoryAdapt = new GridViewAdapter(this, m_context, m_tempLabImageVos);
		m_gridView.setAdapter(m_categoryAdapt);
	}
	/** 
     *  Shows the image chooser when returning from the settings screen with the permission granted.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        // CommonUtils.sentToSettings marks a trip to the system settings screen; on return, the
        // chooser opens only if the permission is now granted.
        if (CommonUtils.sentToSettings) {
            if (ContextCompat.checkSelfPermission(AddReportDialog.this, readStoragePermission) == (PackageManager.PERMISSION_GRANTED)) {
                proceedAfterPermission();
            }
        }
    }

    /**
     * Handles the result of the storage permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code used when asking for storage permission in onClick.
        if (requestCode == 100) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                proceedAfterPermission();
            } else {
                // If the user can still be asked, a rationale dialog is shown. Otherwise the
                // request is treated as finally refused and only a toast appears.
                if (ActivityCompat.shouldShowRequestPermissionRationale(AddReportDialog.this, readStoragePermission)) {
                    CommonUtils.rationaleDialog(AddReportDialog.this);
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
	/**
	 * Proceed after Permission
	 */
	private void proceedAfterPermission() {
		// The chooser dialog starts the image pick; its result returns through onActivityResult
		// with request code 1 or 2.
		CustomChooseProfileImageAlertDialog chooseProfileImageAlertDialog = new CustomChooseProfileImageAlertDialog(AddReportDialog.this);
		chooseProfileImageAlertDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.ald_ivAdd:
				// Reserves the next slot number before anything is picked. m_btnSelected tells
				// onActivityResult which cache name to use, and m_isImageUpdate false makes it
				// append a new entry instead of replacing one.
				m_imgCount++;
				m_tempLabImageVo = new TempLabImageVo();
				m_tempLabImageVo.setIndex(m_imgCount);
				m_btnSelected = m_tempLabImageVo.getIndex();
				Constants.m_isImageUpdate = false;

                 try {
                     if (ContextCompat.checkSelfPermission(AddReportDialog.this, readStoragePermission) == (PackageManager.PERMISSION_GRANTED)
                         ) {
                         proceedAfterPermission();
                     } else {
                         // Order matters here: rationale when the system allows it, the settings
                         // dialog when the permission was asked before and can no longer be
                         // requested, and otherwise a fresh request with code 100.
                         if (ActivityCompat.shouldShowRequestPermissionRationale(AddReportDialog.this, readStoragePermission)) {
                         CommonUtils.rationaleDialog(AddReportDialog.this);
                     } else if (permissionStatus.getBoolean(readStoragePermission, false)) {
                         CommonUtils.settingsDialog(AddReportDialog.this);
                     } else {
                         ActivityCompat.requestPermissions(AddReportDialog.this,
                             new String[]{readStoragePermission}, 100);
                     }

                         // Whichever branch ran, the permission is recorded as asked, so a later
                         // denial without rationale leads to the settings dialog.
                         SharedPreferences.Editor editor = permissionStatus.edit();
                         editor.putBoolean(readStoragePermission, true);
                         editor.commit();
                 }
                 } catch (Throwable throwable) {
                     ApplicationCustomLogHandler.printErrorlog(throwable);
                 }
				break;
			case R.id.ald_ivReportDate:
				m_calendar = Calendar.getInstance();
				// Starts the picker on the last chosen date, parsed as day/month/year, and
				// otherwise on today. A parse failure is logged and today is kept.
				if (m_reportDate != null) {
					try {
						m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_reportDate));
					} catch (ParseException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}
				m_dd = m_calendar.get(Calendar.DAY_OF_MONTH);
				m_mm = m_calendar.get(Calendar.MONTH);
				m_yy = m_calendar.get(Calendar.YEAR);
				m_datePickerDialog = new DatePickerDialog(m_context, m_dateListener, m_yy, m_mm, m_dd);
				// Dates after today cannot be chosen in the picker.
				m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
				m_datePickerDialog.show();
				break;
			case R.id.ald_ivReportTime:
				// Opens at the current time in 12-hour mode, whatever is already in the time
				// field.
				TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeListner, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
				timePickerDialog.show();
				break;
			case R.id.ca_btnPurchase:
				try {
					// The flag is static and shared, so it is reset before both empty-field
					// checks; the save continues only if it is still false afterwards.
					CustomValidator.isError = false;
					CustomValidator.validateForEmptyValue(m_etReportName, getString(R.string.empty_report_name));
					CustomValidator.validateForEmptyValue(m_etReportDate, getString(R.string.empty_report_date));
				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				} catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				if (!CustomValidator.isError) {
					m_reportName = ((m_etReportName.getText().toString()));
					m_reportDescription = ((m_etDescription.getText().toString()));
					m_reportDate = m_etReportDate.getText().toString();
					if (m_isUpdate) {
						m_reportID = m_selectedReportId;
						// Saved images for this report go in IMAGEPATH/<patientId>/<reportId>.
						String imageCacheStr = Constants.IMAGEPATH + Constants.m_selectedPatientId + File.separator + m_reportID;
						File imageCacheDir = new File(imageCacheStr);
						if (imageCacheDir.exists()) {
							try {
								// The report's folder is removed before copying, so images dropped
								// from the grid do not stay on disk. Every image kept is copied
								// back from the cache.
								AppFileIO.deleteDirectory(imageCacheStr);
							} catch (Throwable e) {
								ApplicationCustomLogHandler.printErrorlog(e);
							}
						}
						int c = 0;
						for (int i = 0; i < m_tempLabImageVos.size(); i++) {
							String copyImage = Constants.IMAGECACHEPATH + m_tempLabImageVos.get(i).getImageName();
							// Names are "<id>_<name>_<position>.png", with commas and slashes in
							// the report name turned into underscores, because commas separate the
							// stored list and slashes would split the path. Report 7 named "CBC,
							// 1/2" gives "7_CBC_ 1_2_1.png" for its first image.
							m_reportImages = m_reportID + "_" + m_reportName.replaceAll("[,/]", "_") + "_" + (i + 1) + ".png";
							CommonUtils.copyAndReplaceFile(imageCacheStr, copyImage, m_tempLabImageVos.get(i).getImageName(), m_reportImages);
							c++;
							// The first name starts the list and each later one is added after a
							// comma: "a.png" then "a.png,b.png".
							if (c > 1) {
								m_reportImagesList = m_reportImagesList + "," + m_reportImages;
							} else {
								m_reportImagesList = m_reportImages;
							}
						}
						// A fresh object without an id is sent; the row to change is chosen only
						// by the nId condition.
						m_labReportVo = new LabDataReportsVo();
						m_labReportVo.setPatientId(Constants.m_selectedPatientId);
						m_labReportVo.setName(m_reportName);
						m_labReportVo.setDetails(m_reportDescription);
						m_labReportVo.setDate(m_reportDate);
						m_labReportVo.setImages(m_reportImagesList);
						m_labReportVo.setTime(m_etReportTime.getText().toString());
						m_labReportVo.setTestResult(m_etTestResult.getText().toString());
						try {
							m_labDataReportsDao.updateLabDataReportsData(m_labReportVo, new String[] { "nId" }, new String[] { String.valueOf(m_reportID) });
							// The success dialog is shown only when the update did not throw; a
							// failure shows a toast instead.
							DialogActivity.showDialog(m_context, getString(R.string.report_saved_msg), true, 17);
						} catch (Throwable e) {
							ApplicationCustomLogHandler.printErrorlog(e);
							Toast.makeText(getBaseContext(), "Unable to save report", Toast.LENGTH_LONG).show();
						}
					} else {
						m_labReportVo = new LabDataReportsVo();
						m_labReportVo.setPatientId(Constants.m_selectedPatientId);
						m_labReportVo.setName(m_reportName);
						m_labReportVo.setDetails(m_reportDescription);
						m_labReportVo.setDate(m_reportDate);
						m_labReportVo.setTime(m_etReportTime.getText().toString());
						m_labReportVo.setTestResult(m_etTestResult.getText().toString());
						try {
							// The row is inserted first, without images, because the folder and
							// file names need the new report id.
							m_labDataReportsDao.insertLabDataReportsData(m_labReportVo);
						} catch (Throwable e) {
							ApplicationCustomLogHandler.printErrorlog(e);
							Toast.makeText(getBaseContext(), "Unable to save report", Toast.LENGTH_LONG).show();
							// Leaves the switch, so no images are copied and no success dialog
							// appears when the insert fails.
							break;
						}
						// This is read right after the insert, so it is the id of the row built
						// here.
						m_reportID = m_labDataReportsDao.getReportId();
						// Same folder and naming rules as the edit path, now keyed by the newly
						// inserted id.
						String imageCacheStr = Constants.IMAGEPATH + Constants.m_selectedPatientId + File.separator + m_reportID;
						int c = 0;
						for (int i = 0; i < m_tempLabImageVos.size(); i++) {
							String copyImage = Constants.IMAGECACHEPATH + m_tempLabImageVos.get(i).getImageName();
							m_reportImages = m_reportID +"_" + m_reportName.replaceAll("[,/]", "_") + "_" + (i + 1)+".png";
							CommonUtils.copyAndReplaceFile(imageCacheStr, copyImage, m_tempLabImageVos.get(i).getImageName(), m_reportImages);
							c++;
							if (c > 1) {
								m_reportImagesList = m_reportImagesList + "," + m_reportImages;
							} else {
								m_reportImagesList = m_reportImages;
							}
						}
						m_labReportVo = new LabDataReportsVo();
						m_labReportVo.setPatientId(Constants.m_selectedPatientId);
						m_labReportVo.setName(m_reportName);
						m_labReportVo.setDetails(m_reportDescription);
						m_labReportVo.setDate(m_reportDate);
						m_labReportVo.setImages(m_reportImagesList);
						m_labReportVo.setTime(m_etReportTime.getText().toString());
						m_labReportVo.setTestResult(m_etTestResult.getText().toString());
						try {
							// A second write adds the image list to the row just inserted. A
							// failure here is only logged, and the success dialog still follows.
							m_labDataReportsDao.updateLabDataReportsData(m_labReportVo, new String[] { "nId" }, new String[] { String.valueOf(m_reportID) });
						} catch (Throwable e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
						// Sends an analytics event for a new lab report, tagged with the user's
						// email.
						CommonUtils.trackEvent("New Lab Data","Click",Constants.USER_EMAIL);
                        DialogActivity.showDialog(m_context, getString(R.string.report_saved_msg), true, 17);
					}
				}
				break;
			case R.id.ca_btnTopLeftButton:
				setResult(2);
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * Clear Image
	 */
	public void clearImage(){
		// Marks the grid as changed even when no entry matches, which blocks the gallery from then
		// on.
		m_isChangeupdate = true;
		for(int i=0;i<m_tempLabImageVos.size();i++){
			// Removes only the first entry whose slot number equals m_btnSelected. Its cache file
			// is left in place, and the list is then passed to the adapter's notify method.
			if(m_btnSelected == m_tempLabImageVos.get(i).getIndex()){
				m_tempLabImageVo = m_tempLabImageVos.get(i);
				m_tempLabImageVos.remove(m_tempLabImageVo);
				m_categoryAdapt.notify(m_tempLabImageVos);
			break;
		}
		}
	}
	/**
	 * Time Listener
	 */
	public OnTimeSetListener timeListner = new OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only hour and minute are taken from the picker; the date part is today's and is
			// dropped when formatted with m_simpleTimeFormat.
			m_calendar = Calendar.getInstance();
			m_calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			m_calendar.set(Calendar.MINUTE, minute);
			m_etReportTime.setText(Constants.m_simpleTimeFormat.format(m_calendar.getTime()));
		}
	};
	/** 
	 *  This is the Listener used for the date picker window. 
	 */

	private OnDateSetListener m_dateListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			m_dd = dayOfMonth;
			// The picker reports months from 0, so 1 is added. Picking 5 March 2024 gives
			// monthOfYear 2, m_mm 3 and the text "5/3/2024".
			m_mm = monthOfYear + 1;
			m_yy = year;
			try {
				// The picker already caps the date at today; this extra check reopens the picker
				// on the rejected date, converting the month back to zero-based, and shows an
				// invalid-date message.
				if (Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_dd + "/" + m_mm + "/" + m_yy).after(CommonUtils.getCurrentDateInDateFormat())) {
					m_datePickerDialog = new DatePickerDialog(m_context, m_dateListener, m_yy, m_mm - 1, m_dd);
					m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
					m_datePickerDialog.show();
					DialogActivity.showDialog(m_context, getString(R.string.invalid_date), true, 1);
				} else {
					m_reportDate = m_dd + "/" + m_mm + "/" + m_yy;
					// Clears any error left by the empty-date check once a valid date is entered.
					m_etReportDate.setText(m_reportDate, null);
					m_etReportDate.setError(null);
				}
			} catch (ParseException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}
	};

	/** 
     * Releases the view references held by this screen.
     */

    @Override
    public void clearView() {
        try {
            // Unbinds the views under the main container, then drops references to the context,
            // views and dialog. Constants.m_isImageUpdate is reset as well, since it is static and
            // shared.
            ActivityHelper.unbindLayoutViews(m_rlMainContainer);
            m_rlMainContainer = null;
            m_actionBar = null;
            m_customActionBar = null;
            m_btnTopLeftButton = null;
            m_btnSettings = null;
            m_btnEvent = null;
            m_btnPurchase = null;
            m_context = null;
            m_etDescription = null;
            m_etReportDate = null;
            m_etReportName = null;
            m_datePickerDialog = null;
            m_imagePath = null;
            m_ivReportDate = null;
            Constants.m_isImageUpdate = false;
        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The gallery is shown only for a report being edited whose images have not changed,
		// because m_imgesName holds the names as loaded. Otherwise the user is asked to save
		// first.
		if(m_isUpdate && !m_isChangeupdate){
			Intent intent = new Intent(AddReportDialog.this,ImageGallery.class);
			intent.putExtra(getString(R.string.intent_image_name),m_imgesName);
			intent.putExtra(getString(R.string.intent_image_path),Constants.IMAGECACHEPATH);
			// Passes the slot number of the tapped image, not its list position.
			intent.putExtra(getString(R.string.intent_selected_image), m_tempLabImageVos.get(i).getIndex());
			startActivity(intent);
		}else{
			DialogActivity.showDialog(m_context,getString(R.string.save_all_changes),true,1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
		super.onActivityResult(requestCode, resultCode, imageIntent);
		String fileName = "";
		try {
        // Request code 2 does not copy any file; it only records "<m_btnSelected>.png" in the
        // cache as the slot's image. For example, slot 3 becomes "3.png".
        if(requestCode == 2 && resultCode == Activity.RESULT_OK ){
            m_isChangeupdate = true;
            String temp = m_btnSelected+".png";
            m_imagePath = Constants.IMAGECACHEPATH + temp;
            // If m_isImageUpdate is true, the existing entry with this slot number is replaced.
            // Otherwise the entry created by the add button is appended.
            if (Constants.m_isImageUpdate) {
                for (int i = 0; i < m_tempLabImageVos.size(); i++) {
                    if (m_btnSelected == m_tempLabImageVos.get(i).getIndex()) {
                        m_tempLabImageVo = m_tempLabImageVos.get(i);
                        m_tempLabImageVo.setImageName(temp);
                        m_tempLabImageVo.setImagePath(m_imagePath);
                        break;
                    }
                }
            }else{
                m_tempLabImageVo.setImageName(temp);
                m_tempLabImageVo.setImagePath(m_imagePath);
                m_tempLabImageVos.add(m_tempLabImageVo);
            }
            // A new adapter is built on every change instead of notifying the old one.
            m_categoryAdapt = new GridViewAdapter(this, m_context, m_tempLabImageVos);
            m_gridView.setAdapter(m_categoryAdapt);

        }
         else  if(requestCode == 101){
            if (ContextCompat.checkSelfPermission(AddReportDialog.this, readStoragePermission) == (PackageManager.PERMISSION_GRANTED)) {
                proceedAfterPermission();
            }

        }
        if (imageIntent != null) {
            m_imagePath = "";
            // Request code 1 brings back a content URI. It is resolved to a file path, and the
            // file is copied into the cache under the slot's name, so the original picked file is
            // left untouched.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                m_isChangeupdate = true;
                m_imagePath = CommonUtils
                    .getPhysicalPathFromURI(imageIntent.getData(),m_context);
                String temp = m_btnSelected+".png";
                try {
                    // If the name cannot be read, the copy goes ahead with an empty source name,
                    // after logging the error.
                    fileName = CommonUtils.getFileName(m_imagePath);
                } catch (Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }
                CommonUtils.copyAndReplaceFile(Constants.IMAGECACHEPATH,
                    m_imagePath, fileName, temp);
                if (Constants.m_isImageUpdate) {
                    for (int i = 0; i < m_tempLabImageVos.size(); i++) {
                        if (m_btnSelected == m_tempLabImageVos.get(i).getIndex()) {
                            m_tempLabImageVo = m_tempLabImageVos.get(i);
                            m_tempLabImageVo.setImageName(temp);
                            m_tempLabImageVo
                                .setImagePath(Constants.IMAGECACHEPATH + temp);
                            break;
                        }
                    }
                }else{
                    m_tempLabImageVo.setImageName(temp);
                    m_tempLabImageVo.setImagePath(Constants.IMAGECACHEPATH + temp);
                    m_tempLabImageVos.add(m_tempLabImageVo);
                }
                m_categoryAdapt = new GridViewAdapter(this, m_context, m_tempLabImageVos);
                m_gridView.setAdapter(m_categoryAdapt);
            }
        }
		} catch (Throwable e) {
			// Any failure while handling a result is only logged, and the grid keeps its previous
			// state.
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
}
