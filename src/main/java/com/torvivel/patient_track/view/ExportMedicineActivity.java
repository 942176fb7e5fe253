/*
 * Lets the user export the stored medicine list in two ways, and shows a fixed question-and-answer
 * list built from paired string-array resources. The CSV button writes each medicine's name and
 * category to a file in the documents directory. If that file exists afterwards, it opens a mail
 * share with the file attached and no recipient. The send button first requires a country picked
 * through the single-choice dialog in showOptions, then writes a JSON file from the typed name and
 * country and shares it to a fixed recipient. The chosen dialog index lives in m_tempIndex, so the
 * dialog reopens on the last picked entry.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.QuestionAnswerAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.CsvFileVo;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.QuestionAnswerVo;

import java.io.File;
import java.util.ArrayList;

public class ExportMedicineActivity extends BaseActivity implements OnClickListener, AppClearObjectListner {
	private ActionBar m_actionBar = null ;
	private View m_customActionBar =null ;
	private ImageView m_btnTopLeftButton=null ,m_btnSettings=null,m_btnPurchase=null,m_btnEvent=null;
	private Context m_context = null ;
	private TextView m_tvTitle =null ;
	/**
	 * Index of the country currently checked in the showOptions dialog; it starts at the first
	 * entry and keeps its value between dialog openings.
	 */
	private int m_tempIndex =0 ;
	//Temporary viriables for Questions and Answer.
	private String[] m_questionList = null ; 
	private String[] m_answerList = null ; 
	private ArrayList<QuestionAnswerVo> m_questionAnswerVos = null ;
	/**
	 * Scratch holder reused for each pair while onCreate builds m_questionAnswerVos.
	 */
	private QuestionAnswerVo m_questionAnswerVo =null; 
	private LinearLayout m_llMainContainer = null; 

	
	private RecyclerView m_lvQueAnsList=null;
	private Button m_btnSelectCountry = null ;
	private EditText m_etName = null ;
	private QuestionAnswerAdapter m_questionAnswerAdapter = null ;
	/**
	 * Path of the last file prepared for sharing, either the CSV or the JSON export.
	 */
	private String m_fileName = null;
	private Button m_btnSend =null,m_exportCsv=null;

	/**
	 * This method is called to destroy the all Views .
	 */
	@SuppressLint("NewApi")
	@Override
	public void clearView() {
		try {
			// Any Throwable from unbinding is printed and ignored so that the reference clearing
			// below still runs.
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_llMainContainer = null;
		m_btnTopLeftButton = null;
		m_btnSettings = null;
		m_btnPurchase = null;
		m_btnEvent = null;
		m_tvTitle = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_context=null;
		m_etName = null ;
		m_btnSelectCountry =null ;
		m_answerList = null ;
		m_questionList = null ;
		m_questionAnswerAdapter = null ;
		m_questionAnswerVo = null ;
		m_questionAnswerVos = null ;
		m_lvQueAnsList = null ;
		m_fileName = null;
	}

	private void writeCSV() {
		try {
			ArrayList<CsvFileVo> dataList = new ArrayList<CsvFileVo>();
			// Reads all rows of PT_Medicine_Details through the shared database handle; each row
			// becomes one CSV line.
			Cursor cursor = Common.SQLITE_DATABASE.rawQuery("select * from PT_Medicine_Details",null);
			
					if(cursor!=null){
						while (cursor.moveToNext()) {
							ArrayList<String> columns = new ArrayList<String>();
							// Only the sName and sCategoryName columns are exported, in that
							// order, so each line has two fields.
							columns.add(cursor.getString(cursor.getColumnIndex("sName")));
							columns.add(cursor.getString(cursor.getColumnIndex("sCategoryName")));
							CsvFileVo csvFileVo = new CsvFileVo();
							csvFileVo.columns =columns;
							dataList.add(csvFileVo);
						}
						// The cursor is closed after the loop; if rawQuery returned null, an empty
						// list is still passed on to the file writer.
						cursor.close();
					}
			
					// Writes the rows as medicines.csv under the documents directory, the same
					// path onClick checks afterwards.
					CommonUtils.createCsvFile(m_context,"medicines", Constants.DOCUMENTS_DIR, dataList);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			// On failure the possibly half-written file is deleted, so the existence check in
			// onClick won't share it.
			new File(Constants.DOCUMENTS_DIR+"medicines.csv").delete();
		}
	}
	
	/**
	 * This method is used for initialize the customized action bar
	 */
	public void initCustomizedActionBar() {
		
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(
		android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
		android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		int nInsetScreenWidth = 0;
		// Keeps three quarters of the screen width: with screenWidth 1000 the inset is 250 and the
		// window 750 wide.
		nInsetScreenWidth=ApplicationConstant.screenWidth/4;
		wmlp.width = ApplicationConstant.screenWidth-nInsetScreenWidth;
		wmlp.alpha = 1.0f;
		wmlp.dimAmount = .5f;
		getWindow().setAttributes(wmlp);
		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		m_btnTopLeftButton=(ImageView)m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings=(ImageView)m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase=(ImageView)m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_tvTitle=(TextView)m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnEvent=(ImageView)m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.lbl_export_medicine));
		m_btnPurchase.setImageResource(R.drawable.btn_send);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		// The purchase slot ends up hidden, so the top-left cancel button is the only action bar
		// control given a listener.
		m_btnPurchase.setVisibility(View.GONE);
		
		m_btnTopLeftButton.setOnClickListener(this);
	}



	@Override
	public void onClick(View p_v) {
		switch (p_v.getId()) {
		case R.id.em_btnExportCsv:
			writeCSV();
			// Sharing happens only when writeCSV left a file behind; a failed write deletes the
			// file and this block is skipped.
			if(new File(Constants.DOCUMENTS_DIR+"medicines.csv").exists()){
				m_fileName = Constants.DOCUMENTS_DIR+"medicines.csv";
				if(m_fileName!=null && m_fileName.length()>0){
					ArrayList<String> attachements = new ArrayList<String>();
					attachements.add(m_fileName);
					ApplicationCustomLogHandler.printDebuglog("file=-- name","==========file nmame"+m_fileName+"   "+attachements.get(0));
					if (attachements!=null && attachements.size()>0) {
						try {
							// No recipient is passed here, unlike the JSON send below; the subject
							// comes from a resource and the body is empty.
							CommonUtils.shareViaGmail(m_context, attachements,null,
									null, null, getString(R.string.email_export_medicine_subject), "");
						} catch (AppException e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}
				}
			}
			break;

		case R.id.ca_btnTopLeftButton:
			finish();
			break;

		case R.id.em_btnSelectCountry:
			showOptions(getResources().getStringArray(R.array.arr_country),getString(R.string.lbl_select_country));
			break;

		case R.id.em_btnSendMedicine:
			// While the button text still equals the placeholder label (ignoring case), no country
			// has been chosen, so the user is prompted instead of exporting.
			if (!m_btnSelectCountry.getText().toString().equalsIgnoreCase(getString(R.string.lbl_select_country))) {
				// Builds the JSON export from the typed name and the chosen country; a null or
				// empty returned path skips sharing.
				m_fileName =CommonUtils.wirteExportMedicineJson(m_etName.getText().toString()
						,m_btnSelectCountry.getText().toString(),m_context);
				if(m_fileName!=null && m_fileName.length()>0){
					ArrayList<String> attachements = new ArrayList<String>();
					attachements.add(m_fileName);
					ApplicationCustomLogHandler.printDebuglog("file=-- name","==========file nmame"+m_fileName+"   "+attachements.get(0));
					if (attachements!=null && attachements.size()>0) {
						try {
							CommonUtils.shareViaGmail(m_context, attachements,new String[]{"feedback@mail.example"},
									null, null, getString(R.string.email_export_medicine_subject), "");
						} catch (AppException e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}
				}
			}else{
				DialogActivity.showDialog(m_context,getString(R.string.select_country_message), true, 1);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		setContentView(R.layout.export_medicine_layout);
		CommonUtils.initGoogleAnalytics(ExportMedicineActivity.this.getApplicationContext());
		m_context = this;
		m_questionList = getResources().getStringArray(R.array.arr_quetions);
		m_answerList = getResources().getStringArray(R.array.arr_answers);
		m_llMainContainer = (LinearLayout)findViewById(R.id.em_llMainContainer);
		m_lvQueAnsList = (RecyclerView)findViewById(R.id.em_lvQueAnsList);
		m_btnSelectCountry = (Button)findViewById(R.id.em_btnSelectCountry);
		m_etName = (EditText)findViewById(R.id.em_etName);
		m_btnSend = (Button)findViewById(R.id.em_btnSendMedicine);
		m_exportCsv = (Button)findViewById(R.id.em_btnExportCsv);
		m_exportCsv.setOnClickListener(this);
		m_btnSend.setOnClickListener(this);
		m_btnSelectCountry.setOnClickListener(this);
		m_questionAnswerVos = new ArrayList<QuestionAnswerVo>();
		// The answers array must have at least as many entries as the questions array, since
		// question index i reads m_answerList[i]; with 5 questions and 5 answers, 5 pairs are
		// built.
		if (m_questionList !=null && m_questionList.length>0)
			if (m_answerList !=null && m_answerList.length>0)
				for (int i = 0; i < m_questionList.length; i++) {
					m_questionAnswerVo = new QuestionAnswerVo();
					m_questionAnswerVo.setQuestion(m_questionList[i]);
					m_questionAnswerVo.setAnswer(m_answerList[i]);
					m_questionAnswerVos.add(m_questionAnswerVo) ;
				}
		
		// The adapter is attached only when at least one pair was built; otherwise the list is
		// left without an adapter.
		if (m_questionAnswerVos !=null && m_questionAnswerVos.size()>0) {
			m_questionAnswerAdapter = new QuestionAnswerAdapter(m_questionAnswerVos, m_context); 
			m_lvQueAnsList.setAdapter(m_questionAnswerAdapter);
		}
	}
	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
		CommonUtils.trackScreen("ExportMedicineScreen", "ExportMedicineActivity");
	}
	/**
	 * This method is used for show options
	 * @param items
	 *            String[]
	 * @param title
	 */
	public void showOptions(final String[] items, String title) {

		DialogInterface.OnClickListener onRadioListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Radio taps only record the index, and the button text changes on OK. A pick
				// followed by Cancel still moves m_tempIndex, so the next opening preselects that
				// pick.
				m_tempIndex = which;
			}
		};

		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// m_tempIndex preselects the entry chosen last time.
		builder.setSingleChoiceItems(items, m_tempIndex, onRadioListener);
		// Not cancelable, so the dialog closes only through OK or Cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Copies the checked country into the button label, which the send branch in
				// onClick compares with the placeholder.
				m_btnSelectCountry.setText(items[m_tempIndex]);
			}
		});
		builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touch events on the activity unconsumed.
		return false;
	}
}
