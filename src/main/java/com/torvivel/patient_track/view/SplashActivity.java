package com.torvivel.patient_track.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationLogConstants;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;

import java.io.File;

/**
 * This activity is used to provide splash to display user. For Some seconds.<br>
 */
public class SplashActivity extends Activity implements AppClearObjectListner {

	private Context m_context = null;
	private RelativeLayout m_llMainContainer = null;

	/**
	 * This method is used to unbind all the view drawable. And set null all
	 * view reference.<br>
	 *
	 */
	@Override
	public void clearView() {
		try {
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_llMainContainer = null;
		m_context = null;
	}

	/**
	 * This method is used to initialize application level constants.
	 * <br>
	 */
	public void initApplicationConstants() {
		try {

			ApplicationConstant.noInternetConnection = this
					.getString(R.string.no_internet_connection);
			ApplicationConstant.unableToConnectServer = this
					.getString(R.string.unable_to_connect_server);
			ApplicationConstant.appName = getString(R.string.app_name);
			ApplicationConstant.dialogYesButton = this
					.getString(R.string.dialog_yes_button);
			ApplicationConstant.dialogNoButton = this
					.getString(R.string.dialog_no_button);
			// Uses appName, so it must stay after appName is read above.
			ApplicationSetting.setAppSharedPrefName(ApplicationConstant.appName);
			ApplicationConstant.appContext = this.getApplicationContext();
			// Must run before the paths below, which are all built from the appStorageDirectory it
			// prepares.
			ApplicationConstant.setUpAppCacheDirectory(m_context);
			ApplicationLogConstants.debug = Constants.DEBUG;
			ApplicationConstant.setDisplaySize(m_context);
			// Each path ends with a separator, e.g. a storage directory of "/x" gives
			// "/x/Images/".
			Constants.IMAGEPATH = ApplicationConstant.appStorageDirectory
					.getAbsolutePath() + File.separator + "Images"
					+ File.separator;
			Constants.IMAGECACHEPATH = ApplicationConstant.appStorageDirectory
					.getAbsolutePath() + File.separator + "CachedImages"
					+ File.separator;
			Constants.REPORTS_PATH = ApplicationConstant.appStorageDirectory
					.getAbsolutePath() + File.separator + "PatientReports"
					+ File.separator;
			Constants.EMAIL_ATTACHMENT = ApplicationConstant.appStorageDirectory
					.getAbsolutePath() + File.separator + "EmailAttachements"
					+ File.separator;
			Constants.DOCUMENTS_DIR = ApplicationConstant.appStorageDirectory
					.getAbsolutePath() + File.separator + "Document"
					+ File.separator;
			// Not under appStorageDirectory: the app's data folder, the parent of its cache folder.
			Constants.EXPORT_DIR = getApplicationInfo().dataDir + File.separator;

			// Needs every path above to be set first. If any earlier step throws, no directories
			// are created.
			setUpDirectories();
		} catch (Throwable e) {
			// Failures are only logged, and the splash still goes on to login.
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	/**
	 * This method is used to perform some action when user press back button.
	 * <br>
	 * Finishes the activity.
	 *
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * This callback is called when activity is created. And to initialize all
	 * widgets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_llMainContainer = (RelativeLayout) findViewById(R.id.sa_llMainContainer);
		// Assigned before initApplicationConstants() runs, because setUpAppCacheDirectory and
		// setDisplaySize there read m_context.
		m_context = this;

		initApplicationConstants();
		ApplicationCustomLogHandler.printInfolog("========== on updgrade", " insert all for lab details");
		// After a 3000 ms wait off the main thread, opens LoginActivity. If the user pressed back
		// in the meantime, isFinishing() is true and login is not opened. If the splash was
		// destroyed (a rotation), the new instance's own wait opens login instead.
		new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.d("TAG", "onCreate: "+e.getLocalizedMessage());
            }
            if (!isFinishing() && !isDestroyed()) {
                Intent intent = new Intent(m_context,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }).start();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Releases the layout's views before the framework tears down the activity.
		clearView();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonUtils.trackScreen("SplashScreen","SplashActivity");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * This method is used to set up all the required directories.
	 *
	 */
	public void setUpDirectories() {
		File imageDirectory = new File(Constants.IMAGEPATH);
		// mkdirs() also creates missing parents. Its result is not checked, so a failure goes
		// unnoticed here.
		if (!imageDirectory.exists()) {
			imageDirectory.mkdirs();
		}

		File cachedImageDirectory = new File(Constants.IMAGECACHEPATH);
		if (!cachedImageDirectory.exists()) {
			cachedImageDirectory.mkdirs();
		}

		File reportsDirectory = new File(Constants.REPORTS_PATH);
		if (!reportsDirectory.exists()) {
			reportsDirectory.mkdirs();
		}

		File emailAttachmentDirectory = new File(Constants.EMAIL_ATTACHMENT);
		if (!emailAttachmentDirectory.exists()) {
			emailAttachmentDirectory.mkdirs();
		}

		File documentsDirectory = new File(Constants.DOCUMENTS_DIR);
		if (!documentsDirectory.exists()) {
			documentsDirectory.mkdirs();
		}
	}

}
