/*
 * Activity sized as a dialog that adds a medicine under a category, or edits an existing medicine.
 * onCreate loads every medicine category into a RecyclerView through PatientCategoryAdapter.
 * onItemClick takes a position in m_categoryList and stores that category's id and name. The
 * intent action value 10 means add; any other value loads the medicine whose id arrives in the
 * position extra and preselects its category. On done, the name is checked for emptiness,
 * duplicates and, when editing, whether it is assigned to a patient. The record is then written
 * through MedicineDetailsDao and the activity finishes with RESULT_OK.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.BaseActivity;
import com.torvivel.patienttracker.adapter.PatientCategoryAdapter;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.util.ArrayList;

public class AddDrugDialog extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AppClearObjectListner {
    private ActionBar m_actionBar = null;
    private View m_customActionBar = null;
    private ImageView m_btnTopLeftButton;
    private ImageView m_btnSettings;
    private ImageView m_btnPurchase;
    private TextView m_tvTitle;
    private LinearLayout m_llMainContainer;
    public int m_catId;
    public String m_catName = null;
    /**
     * Set true only by onItemClick. Only the add path requires it, so an edit can save with the
     * category that onCreate preloaded.
     */
    public boolean m_isSelected = false;
    private Context m_context;
    private RecyclerView m_rvMedicinieCategoty;
    private EditText m_etDrugName;
    private MedicineCategoryDao m_medicineCategoryDao = null;
    private MedicineDetailsDao m_medicineDetailsDao = null;
    private MedicineDetailsVo m_medicineDetailsVo = null;
    private ArrayList<MedicineDetailsVo> m_medicineVos;
    private ArrayList<Listable> m_categoryList = null;
    private PatientCategoryAdapter m_patientCategoryAdapter;
    /**
     * m_action is 10 for add and 11 for update. m_position is a medicine id from the intent, used
     * as the nId filter. m_medicineDetailsId is the id of the row loaded for editing.
     */
    private int m_action, m_position, m_medicineDetailsId;
    private boolean m_isExist;
    private ImageView m_btnEvent = null;
    public void InitCustomizedActionBar() {
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes half the screen each way: a 1080 by 1920 screen gives 540 by 960. It is
        // pinned to the top at offset 15, 50, with the content behind dimmed to half.
        params.width = ApplicationConstant.screenWidth - ApplicationConstant.screenWidth / 2;
        params.height = ApplicationConstant.screenHeight - ApplicationConstant.screenHeight / 2;
        params.x = 15;
        params.y = 50;
        params.gravity = Gravity.TOP;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        m_actionBar = getActionBar();
        m_customActionBar = (View) getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        // The custom layout replaces the standard title. Its buttons are found inside
        // m_customActionBar, not in the activity content.
        m_actionBar.setCustomView(m_customActionBar);
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        m_btnTopLeftButton = m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
        m_btnSettings = m_customActionBar.findViewById(R.id.ca_btnSettings);
        m_btnPurchase = m_customActionBar.findViewById(R.id.ca_btnPurchase);
        m_tvTitle = m_customActionBar.findViewById(R.id.ca_tvTitle);
        m_btnSettings.setVisibility(View.GONE);
        m_tvTitle.setText(getString(R.string.title_add_drug));
        m_btnEvent = m_customActionBar.findViewById(R.id.ca_btnEvent);
        m_btnEvent.setVisibility(View.GONE);
        m_btnPurchase.setImageResource(R.drawable.btn_done);
        m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
        m_btnPurchase.setOnClickListener(this);
        m_btnTopLeftButton.setOnClickListener(this);
    }

    /** {@inheritDoc} **/
    @Override
    public void clearView() {
        try {
            ActivityHelper.unbindLayoutViews(m_llMainContainer);
            m_llMainContainer = null;
            m_btnPurchase = null;
            m_btnSettings = null;
            m_context = null;
            m_btnTopLeftButton = null;
            m_actionBar = null;
            m_customActionBar = null;
            m_tvTitle = null;
            m_rvMedicinieCategoty = null;
            m_etDrugName = null;
            m_btnEvent = null;
            m_patientCategoryAdapter = null;
            m_medicineCategoryDao = null;
            m_medicineDetailsDao = null;
            m_medicineDetailsVo = null;
            m_medicineVos = null;
        } catch (final Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onClick(final View p_view) {
        switch (p_view.getId()) {
        case R.id.ca_btnTopLeftButton:
            // Cancelling finishes without setting a result.
            finish();
            break;

        case R.id.ca_btnPurchase:
            try {
                CustomValidator.isError = false;

                try {
                    CustomValidator.validateForEmptyValue(m_etDrugName, getString(R.string.empty_drug));
                } catch (final Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }
            } catch (final Throwable e) {
                ApplicationCustomLogHandler.printErrorlog(e);
            }

            // On an empty name the method returns, leaving the dialog open with the validator's
            // feedback.
            if (CustomValidator.isError) {
                return;
            } else {
                if (m_action == 10) {
                    // Adding needs a category chosen through onItemClick. The duplicate check here
                    // uses the trimmed bare name, so the same name is rejected even under another
                    // category.
                    if (m_isSelected == true) {
                        m_isExist = m_medicineDetailsDao.getCheckMedicineName(m_etDrugName.getText().toString().trim());
                        if (m_isExist == true) {
                            DialogActivity.showDialog(m_context, getString(R.string.medicine_exists), true, 1);
                            return;
                        } else {
                            m_medicineDetailsVo = new MedicineDetailsVo();
                            m_medicineDetailsVo.setCategoryName(m_catName);
                            m_medicineDetailsVo.setMedicineCategoryId(m_catId);
                            m_medicineDetailsVo.setName(m_etDrugName.getText().toString().trim());
                            // Stores a combined label of name, " - " and category. For example,
                            // name "Abc" in category "Tab" gives "Abc - Tab".
                            m_medicineDetailsVo.setMedicineCategoryName(m_etDrugName.getText().toString().trim() + " - " + m_catName);

                            try {
                                m_medicineDetailsDao.insertMedicineDetailsData(m_medicineDetailsVo);
                            } catch (Throwable e) {
                                ApplicationCustomLogHandler.printErrorlog(e);
                                return;
                            }

                            // The event label joins the name, the category and
                            // Constants.USER_EMAIL, separated by " # ".
                            CommonUtils.trackEvent("Add medicine", "Click",
                                            m_etDrugName.getText().toString().trim() + " " + "#" + " " + m_catName + " " + "#" + " " + Constants.USER_EMAIL);
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                    } else {
                        DialogActivity.showDialog(m_context, getString(R.string.medi_cat_empty), true, 1);
                        m_isSelected = false;
                    }

                } else if (m_action == 11) {
                    // An edit is refused if the medicine is already assigned to a patient; this
                    // check comes before the duplicate check. The duplicate check for an edit uses
                    // the combined "name - category" label, unlike the add path.
                    final PatientMedicineDetailsDao m_patientMedicineDetailsDao = new PatientMedicineDetailsDao(m_context);

                    final boolean isMedicineAssigned = m_patientMedicineDetailsDao.checkMedicine(m_medicineDetailsId);

                    m_isExist = m_medicineDetailsDao.getCheckMedicine(m_etDrugName.getText().toString().trim() + " - " + m_catName);

                    if (isMedicineAssigned == true) {
                        DialogActivity.showDialog(m_context, getString(R.string.medi_assigned_patient), true, 1);
                        return;
                    } else if (m_isExist == true) {
                        DialogActivity.showDialog(m_context, getString(R.string.medicine_exists), true, 1);
                        return;
                    } else {
                        m_medicineDetailsVo = new MedicineDetailsVo();
                        m_medicineDetailsVo.setCategoryName(m_catName);
                        m_medicineDetailsVo.setMedicineCategoryId(m_catId);
                        m_medicineDetailsVo.setName(m_etDrugName.getText().toString().trim());
                        m_medicineDetailsVo.setMedicineCategoryName(m_etDrugName.getText().toString().trim() + " - " + m_catName);

                        try {
                            // Updates only the row whose nId is the loaded m_medicineDetailsId,
                            // replacing its name, category and combined label.
                            m_medicineDetailsDao.updateMedicineDetailsData(m_medicineDetailsVo, new String[] { "nId" },
                                            new String[] { String.valueOf(m_medicineDetailsId) });
                        } catch (Throwable e) {
                            ApplicationCustomLogHandler.printErrorlog(e);
                            return;
                        }

                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                }

            }
            break;

        default:
            break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitCustomizedActionBar();
        setContentView(R.layout.add_drugs_layout);
        m_context = this;
        m_llMainContainer = findViewById(R.id.ad_llMainContainer);
        m_etDrugName = findViewById(R.id.ad_etDrugName);
        m_rvMedicinieCategoty = findViewById(R.id.ad_lvMedicinieCategoty);
        m_medicineCategoryDao = new MedicineCategoryDao(m_context);
        m_medicineDetailsDao = new MedicineDetailsDao(m_context);
        m_categoryList = new ArrayList<Listable>();

        // Opens the keyboard when the window starts, since the name field is the only input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        try {
            m_categoryList = m_medicineCategoryDao.getMedicineCategoryData(null, null, null, null, null, null);
        } catch (final AppException e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }

        // A missing extra gives 0. Any value other than 10 takes the edit path below, but onClick
        // saves only for 10 or 11.
        m_action = getIntent().getIntExtra(getString(R.string.intent_action), 0);
        m_patientCategoryAdapter = new PatientCategoryAdapter(this, m_context, m_categoryList);
        m_rvMedicinieCategoty.setLayoutManager(new LinearLayoutManager(m_context));
        m_rvMedicinieCategoty.setAdapter(m_patientCategoryAdapter);
        if (m_action == 10) {
            m_etDrugName.setHint(R.string.hint_add_drug);
        } else {
            m_position = getIntent().getIntExtra(getString(R.string.intent_position), 0);

            try {
                 // Looks up the medicine whose nId equals the position extra. If the query throws,
                 // the activity closes.
                 m_medicineVos = m_medicineDetailsDao.getMedicineDetailsData(null, new String[] { "nId" }, new String[] { m_position + "" }, null, null, null);
            } catch (Throwable e) {
                ApplicationCustomLogHandler.printErrorlog(e);
                finish();
                return;
            }

            // The first row is read without a size check, so the position extra must name an
            // existing medicine id.
            m_medicineDetailsId = m_medicineVos.get(0).getId();
            m_catName = m_medicineVos.get(0).getCategoryName();
            m_catId = m_medicineVos.get(0).getMedicineCategoryId();
            // Preselects the stored category by name and copies its id and name into m_catId and
            // m_catName, so an unchanged edit keeps its category.
            m_patientCategoryAdapter.setSelectedCategory(m_medicineVos.get(0).getCategoryName(), true);
            m_patientCategoryAdapter.notifyDataSetChanged();
            m_etDrugName.setText(m_medicineVos.get(0).getName());
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onItemClick(final AdapterView<?> p_parent, final View p_view, final int p_position, final long p_id) {
        // Entries in m_categoryList are typed as Listable but must be MedicineCategoryVo, or this
        // cast fails.
        m_catId = ((MedicineCategoryVo) m_categoryList.get(p_position)).getId();
        m_catName = ((MedicineCategoryVo) m_categoryList.get(p_position)).getCategoryName();
        // Highlights the chosen row; notifyDataSetChanged redraws the list so the old highlight is
        // cleared.
        m_patientCategoryAdapter.setSelectedIndex(p_position);
        m_patientCategoryAdapter.notifyDataSetChanged();
        m_isSelected = true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent p_event) {
        // Reports every touch that reaches the activity itself as unhandled.
        return false;
    }
}
