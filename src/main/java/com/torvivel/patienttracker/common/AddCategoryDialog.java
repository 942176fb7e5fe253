/*
 * Shows a dimmed, part-screen activity for adding or renaming a patient or medicine tag. onCreate
 * reads an action code from the intent, sets up the window and a custom action bar before the
 * content, and in edit modes prefills the name and keeps the row id. The done button checks that
 * the text is not empty, rejects a name the matching DAO already holds, and writes the tag. It
 * returns RESULT_OK only after a successful write; the cancel button just finishes. clearView
 * unbinds the layout and drops held references.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.BaseActivity;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.PatientCategoryDao;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.PatientCategoryVo;

public class AddCategoryDialog extends BaseActivity implements View.OnClickListener, AppClearObjectListner {

    private Context m_context = null;
    private LinearLayout m_llMainContainer = null;
    private ActionBar m_actionBar = null;
    private View m_customActionBar = null;

    private TextView m_tvTitle = null;
    private EditText m_etTagName = null;

    /**
     * Name passed in for the edit modes, shown as the starting text.
     */
    private String m_oldval = null;
    /**
     * Used as the nId value in update calls, so it holds a row id rather than a list index.
     */
    private int m_position;
    private ImageView m_btnSettings, m_btnTopLeftButton, m_btnPurchase, m_btnEvent;
    private int m_action;

    private PatientCategoryDao m_patientCategoryDao = null;
    private MedicineCategoryDao m_medicineCategoryDao = null;

    private PatientCategoryVo m_patientCategoryVo = null;
    private MedicineCategoryVo m_medicineCategoryVo = null;

    public void InitCustomizedActionBar() {

        // A window feature must be requested before setContentView, which is why onCreate calls
        // this method first.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The window is half the screen wide and one third as tall. With 1080 by 1920, width is
        // 1080 - 540 = 540 and height is 1920 - 1280 = 640.
        params.width = ApplicationConstant.screenWidth - ApplicationConstant.screenWidth / 2;
        params.height = ApplicationConstant.screenHeight - (int) (ApplicationConstant.screenHeight / 1.5);
        params.x = 15;
        params.y = 50;

        params.gravity = Gravity.TOP;
        params.alpha = 1;
        // Dims what is behind the window by half; this takes effect through FLAG_DIM_BEHIND set
        // above.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        m_actionBar = getActionBar();

        m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);

        m_actionBar.setCustomView(m_customActionBar);
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
        m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
        m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
        m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);

        // Settings and event buttons are hidden. The purchase button becomes the done button and
        // the top-left button becomes cancel, and both go to onClick.
        m_btnSettings.setVisibility(View.GONE);
        m_tvTitle.setText(getString(R.string.title_add_tag));
        m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
        m_btnEvent.setVisibility(View.GONE);

        m_btnPurchase.setImageResource(R.drawable.btn_done);
        m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
        m_btnPurchase.setOnClickListener(this);
        m_btnTopLeftButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips the default Activity handling of unconsumed touches, which can finish a
        // window-style activity when the user touches outside it.
        return false;
    }

    @Override
    public void clearView() {
        try {

            // Unbinds the view tree while the container reference is still set; the fields are
            // nulled after.
            ActivityHelper.unbindLayoutViews(m_llMainContainer);

            m_llMainContainer = null;
            m_btnPurchase = null;
            m_btnSettings = null;
            m_context = null;
            m_btnTopLeftButton = null;
            m_actionBar = null;
            m_customActionBar = null;
            m_tvTitle = null;
            m_etTagName = null;
            m_oldval = null;
            m_btnEvent = null;
            m_patientCategoryDao = null;
            m_patientCategoryVo = null;
            m_medicineCategoryDao = null;
            m_medicineCategoryVo = null;

        } catch (Throwable e) {
            // Any failure during teardown is only logged.
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ca_btnTopLeftButton: {
                // Finishes without setting a result, so the caller receives the default cancelled
                // result.
                finish();
                break;
            }
            case R.id.ca_btnPurchase: {

                try {
                    // The validator's flag is static and shared, so it is cleared before this
                    // check and read below. A throw during validation is logged, and the flag
                    // alone then decides whether to save.
                    CustomValidator.isError = false;
                    CustomValidator.validateForEmptyValue(m_etTagName, getString(R.string.empty_tag));
                } catch (Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }

                if (!CustomValidator.isError) {
                    // 7: edit patient tag, 4: add patient tag, 5: add medicine tag, 9: edit medicine tag
                    if (m_action == 7) {
                        // The duplicate check uses only the new text and does not exclude the row
                        // being edited.
                        if (m_patientCategoryDao.containsPatientTag(m_etTagName.getText().toString())) {

                            DialogActivity.showDialog(m_context, getString(R.string.patient_category_exists), true, 1);

                        } else {

                            m_patientCategoryVo = new PatientCategoryVo();

                            m_patientCategoryVo.setPatientCategoryName(m_etTagName.getText().toString());
                            try {
                                // Updates only the name of the row whose nId equals m_position.
                                // m_position is 0 if the intent carried no position.
                                m_patientCategoryDao.updatePatientCategoryData(m_patientCategoryVo, new String[]{"nId"}, new String[]{String.valueOf(m_position)});
                            } catch (Throwable e) {
                                ApplicationCustomLogHandler.printErrorlog(e);
                                return;
                            }

                            // RESULT_OK is returned only when the write succeeded; a failed
                            // write is logged and the dialog stays open.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else if (m_action == 4) {

                        if (m_patientCategoryDao.containsPatientTag(m_etTagName.getText().toString())) {

                            DialogActivity.showDialog(m_context, getString(R.string.patient_category_exists), true, 1);

                        } else {

                            m_patientCategoryVo = new PatientCategoryVo();

                            m_patientCategoryVo.setPatientCategoryName(m_etTagName.getText().toString());
                            try {
                                // A failed insert is logged and returns, so the dialog stays open
                                // with no result set.
                                m_patientCategoryDao.insertPatientCategoryData(m_patientCategoryVo);

                            } catch (Throwable e) {
                                ApplicationCustomLogHandler.printErrorlog(e);
                                return;
                            }

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else if (m_action == 5) {
                        // Medicine tags use their own DAO and their own "exists" message.
                        if (m_medicineCategoryDao.containsMedicineTag(m_etTagName.getText().toString())) {

                            DialogActivity.showDialog(m_context, getString(R.string.medicine_category_exists), true, 1);

                        } else {

                            m_medicineCategoryVo = new MedicineCategoryVo();

                            m_medicineCategoryVo.setCategoryName(m_etTagName.getText().toString());
                            try {
                                m_medicineCategoryDao.insertMedicineCategoryData(m_medicineCategoryVo);
                            } catch (Throwable e) {
                                ApplicationCustomLogHandler.printErrorlog(e);
                                return;
                            }

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else if (m_action == 9) {
                        if (m_medicineCategoryDao.containsMedicineTag(m_etTagName.getText().toString())) {

                            DialogActivity.showDialog(m_context, getString(R.string.medicine_category_exists), true, 1);

                        } else {

                            m_medicineCategoryVo = new MedicineCategoryVo();

                            m_medicineCategoryVo.setCategoryName(m_etTagName.getText().toString());
                            try {
                                // Same update pattern as patient tags: the name only, matched on
                                // nId equal to m_position.
                                m_medicineCategoryDao.updateMedicineCategoryData(m_medicineCategoryVo, new String[]{"nId"}, new String[]{String.valueOf(m_position)});

                            } catch (Throwable e) {
                                ApplicationCustomLogHandler.printErrorlog(e);
                                return;
                            }

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView because it requests a window feature.
        InitCustomizedActionBar();

        setContentView(R.layout.add_category_layout);

        m_context = this;

        m_llMainContainer = (LinearLayout) findViewById(R.id.ac_llMainContainer);

        m_etTagName = (EditText) findViewById(R.id.ac_etTagName);

        // Codes other than 4, 5, 7 and 9, including the default 0, give no hint and no prefill.
        // Done then validates but writes nothing and keeps the dialog open.
        m_action = getIntent().getIntExtra(getString(R.string.intent_action), 0);

        // Opens the soft keyboard with the window so the tag can be typed at once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (m_action == 4 || m_action == 5) {
            m_etTagName.setHint(getString(R.string.hint_add_category_tag));
        } else if ((m_action == 7) || (m_action == 9)) {
            m_oldval = this.getIntent().getStringExtra(getString(R.string.intent_name));
            m_position = this.getIntent().getIntExtra(getString(R.string.intent_position), 0);
            m_etTagName.setText(m_oldval);

        }
        // Both DAOs are built after m_context is set, since they take it as their context.
        m_patientCategoryDao = new PatientCategoryDao(m_context);
        m_medicineCategoryDao = new MedicineCategoryDao(m_context);
    }
}
