/*
 * Runs a dimmed, narrowed dialog-style screen that lists the selected patient's medicines in an
 * expandable list and lets the user tick medicines and pass them to a scheduling dialog.
 * fillAllMedicineList asks MedicineDetailsDao for group headers (by first character in mode 3, by
 * category name otherwise) and then for each group's medicines, storing them in
 * m_medicineGroupHeader and m_medicineGroupData. createIndex turns those same headers into a
 * clickable index strip, and TextSearchListener rebuilds both structures from a search query.
 * Selection is kept twice, as each MedicineDetailsVo's selected flag and as ids in
 * m_selectedMedicines, and the Schedule button hands the result on through the shared Constants
 * lists. initCustomizedActionBar must run before setContentView, because window features can only
 * be requested before content is set.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.MedicineAdapter;
import com.torvivel.patienttracker.adapter.ScheduleMedicineExpandListAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddScheduledDrugTimeDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Acts as the click listener for every button, the checkbox and the index label it wires up, and
 * as the AppClearObjectListner whose clearView is called from onDestroy.
 */
public class ScheduleMedicine extends BaseActivity implements OnClickListener, AppClearObjectListner {
    private ActionBar m_actionBar = null;
    private View m_customActionBar = null;
    private ImageView m_btnTopLeftButton = null, m_btnSettings, m_btndone, m_btnEvent;
    private TextView m_tvTitle = null;
    private Context m_context = null;
    private InputMethodManager m_inputMethodManager = null;
    // 3 = search by alphabet, 4 = search by tag
    private static int SEARCH_MODE = 3;
    private RelativeLayout m_rlMainContainer, m_rlTopHeader;
    private LinearLayout m_llatozList;
    private ExpandableListView m_elvMedicineList = null;
    private ImageView m_ivCancel = null;
    private CheckBox m_cbSelectAll;
    private Button m_btnTag, m_btnAlphabet, m_schedule;
    private EditText m_etSearchMedicine;
    private TextView m_tvScheduleAssigned = null;
    private ArrayList<String> m_medicineGroupHeader = null;
    private LinearLayout m_rlTopPart = null;
    /**
     * Maps each header string to that group's medicines, keyed by the same strings held in
     * m_medicineGroupHeader, so a list position resolves as group index → header → list → child;
     * being static, each onCreate replaces it and clearView nulls it.
     */
    private static Hashtable<String, ArrayList<MedicineDetailsVo>> m_medicineGroupData;
    /**
     * Holds each group's medicine ids, filled in parallel with m_medicineGroupData on every
     * rebuild.
     */
    private static Hashtable<String, ArrayList<Integer>> m_medicineGroupDataId;
    /**
     * m_selectedMedicines holds the ids the user ticked one by one and is kept in step with the VO
     * flags by the child-click listener.
     */
    private ArrayList<Integer> m_recordId = null, m_selectedMedicines;
    private ScheduleMedicineExpandListAdapter m_scheduleMedicineExpandListAdapter = null;
    private MedicineAdapter m_medicineAdapter = null;
    private MedicineDetailsDao m_medicineDetailsDao = null;
    private ArrayList<String> m_searchNameList = null;
    private String m_searchItems, m_sSearchMedicine;
    public static int med_id = -1;
    private ArrayList<MedicineDetailsVo> m_scheduleMedicineVos = null;

    /**
     * To initialize activity's custom action bar.
     */
    public void initCustomizedActionBar() {
        // Called from onCreate before setContentView, since requestWindowFeature is only accepted
        // before content exists.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams docAttribute = getWindow().getAttributes();
        // Window width is the screen width minus a third; for example, 1080 px gives 1080 - 360 =
        // 720 px, with the screen behind dimmed to half.
        docAttribute.width = ApplicationConstant.screenWidth - (ApplicationConstant.screenWidth / 3);
        docAttribute.alpha = 1.0f;
        docAttribute.dimAmount = 0.5f;
        getWindow().setAttributes(docAttribute);
        m_actionBar = getActionBar();

        // Only the custom view is shown in the action bar, so the title and buttons below come
        // entirely from custom_actionbar.
        m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        m_actionBar.setCustomView(m_customActionBar);
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // The left button shows a cancel image and the ca_btnPurchase view is reused as a done
        // button; both are routed to onClick, while settings and event are hidden.
        m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
        m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
        m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
        m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
        m_btnSettings.setVisibility(View.GONE);
        m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
        m_btnEvent.setVisibility(View.GONE);
        m_btndone = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
        m_btndone.setImageResource(R.drawable.btn_done);

        m_tvTitle.setText(getResources().getString(R.string.title_schedule_drug));

        m_btnTopLeftButton.setOnClickListener(this);
        m_btndone.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar setup must come before setContentView (see the method's own requirement).
        initCustomizedActionBar();
        setContentView(R.layout.schedule_medicine);
        CommonUtils.initGoogleAnalytics(getApplicationContext());
        m_context = this;
        m_medicineDetailsDao = new MedicineDetailsDao(this);
        m_searchNameList = new ArrayList<String>();
        m_inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m_medicineGroupHeader = new ArrayList<String>();
        // Fresh tables replace the static ones, so nothing from an earlier instance's rebuild is
        // shown.
        m_medicineGroupData = new Hashtable<String, ArrayList<MedicineDetailsVo>>();
        m_medicineGroupDataId = new Hashtable<String, ArrayList<Integer>>();
        m_selectedMedicines = new ArrayList<Integer>();
        // To get controls from xml
        m_ivCancel = (ImageView) findViewById(R.id.sm_ivCancel);
        m_btnAlphabet = (Button) findViewById(R.id.sm_btnAlphabet);
        m_btnTag = (Button) findViewById(R.id.sm_btnTag);

        m_tvScheduleAssigned = (TextView) findViewById(R.id.sm_tvScheduleAssigned);
        m_cbSelectAll = (CheckBox) findViewById(R.id.sm_cbSelectAll);
        m_schedule = (Button) findViewById(R.id.sm_btnSchedule);
        m_schedule.setOnClickListener(this);
        m_btnAlphabet.setOnClickListener(this);
        m_btnTag.setOnClickListener(this);
        m_ivCancel.setOnClickListener(this);
        m_cbSelectAll.setOnClickListener(this);
        m_llatozList = (LinearLayout) findViewById(R.id.sm_llAtozList);
        m_rlMainContainer = (RelativeLayout) findViewById(R.id.sm_rlMainContainer);
        m_rlTopHeader = (RelativeLayout) findViewById(R.id.sm_rlTopHeader);
        m_rlTopPart = (LinearLayout) findViewById(R.id.sm_rlTopPart);
        m_elvMedicineList = (ExpandableListView) findViewById(R.id.sm_elvMedicine);
        SEARCH_MODE = 3;
        m_etSearchMedicine = (EditText) findViewById(R.id.sm_etSearch);
        // Hides the keyboard so the list rather than the search field is what the user first sees.
        m_inputMethodManager.hideSoftInputFromWindow(m_ivCancel.getWindowToken(), 0);// to hide keyboard
        m_elvMedicineList.setFocusableInTouchMode(true);
        m_elvMedicineList.setItemsCanFocus(true);
        m_elvMedicineList.setDividerHeight(1);
        m_elvMedicineList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

        m_btnAlphabet.setSelected(true);
        m_btnTag.setSelected(false);
        m_etSearchMedicine.setText("");
        SEARCH_MODE = 3;

        try {
            // The unfiltered load only decides whether the patient has any medicine at all; the
            // grouped lists are built separately by fillAllMedicineList.
            m_scheduleMedicineVos = m_medicineDetailsDao.getMedicineDetailsData(null, null, null, null, null, null);

        } catch (AppException e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }

        m_medicineAdapter = new MedicineAdapter(m_scheduleMedicineVos, m_context);

        // With medicines present, the list, index, child-click handling and search are all set up;
        // otherwise only the "no medicine" message shows.
        if (m_medicineAdapter.getCount() > 0) {
            m_tvScheduleAssigned.setVisibility(View.GONE);
            m_rlTopHeader.setVisibility(View.VISIBLE);
            m_rlTopPart.setVisibility(View.VISIBLE);
            m_schedule.setVisibility(View.VISIBLE);
            fillAllMedicineList();
            createIndex();

            m_elvMedicineList.setOnChildClickListener(new OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                        long id) {

                    // Flips the clicked child's selected flag, resolving the position through
                    // header and group table exactly as the adapter was built.
                    m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition)
                            .setSelected(m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition))
                                    .get(childPosition).getSelected() ? false : true);
                    // Keeps the id list in step with the flag: a tick appends the id, an untick
                    // removes the first matching id and also drops that medicine from
                    // Constants.m_schdarr, which the Schedule button prefers whenever it is
                    // non-empty.
                    if (m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition)
                            .getSelected()) {
                        m_selectedMedicines.add(m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition))
                                .get(childPosition).getId());
                    } else {
                        if (m_selectedMedicines != null && m_selectedMedicines.size() > 0) {
                            for (int i = 0; i < m_selectedMedicines.size(); i++) {
                                if (m_selectedMedicines.get(i) == m_medicineGroupData
                                        .get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getId()) {
                                    m_selectedMedicines.remove(i);
                                    break;
                                }
                            }
                        }

                        if (Constants.m_schdarr != null && Constants.m_schdarr.size() > 0) {
                            for (int i = 0; i < Constants.m_schdarr.size(); i++) {
                                if (Constants.m_schdarr.get(i).getId() == m_medicineGroupData
                                        .get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getId()) {
                                    Constants.m_schdarr.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    ApplicationCustomLogHandler.printDebuglog("Count of items", m_medicineAdapter.getCount() + "");
                    ApplicationCustomLogHandler.printDebuglog("Count of selected items", m_selectedMedicines.size()
                            + "");
                    // The select-all box mirrors whether every medicine is ticked; with 5
                    // medicines and 5 ids it is checked, and unticking one leaves 4, which
                    // unchecks it.
                    if (m_medicineAdapter.getCount() == m_selectedMedicines.size()) {
                        m_cbSelectAll.setChecked(true);
                    } else {
                        m_cbSelectAll.setChecked(false);
                    }
                    m_scheduleMedicineExpandListAdapter.notifyDataSetChanged();
                    // Returning false leaves the click unconsumed, so the list's own handling of
                    // it still runs.
                    return false;
                }
            });

            // The search watcher is attached only when medicines exist, so clearing the field
            // elsewhere rebuilds the list only in that case.
            m_etSearchMedicine.addTextChangedListener(new TextSearchListener());
        } else {
            m_tvScheduleAssigned.setVisibility(View.VISIBLE);
            m_tvScheduleAssigned.setText(getString(R.string.no_medicine_available));
            m_rlTopHeader.setVisibility(View.GONE);
            m_rlTopPart.setVisibility(View.GONE);
            m_schedule.setVisibility(View.GONE);
        }
    }

    /**
     * Clear all the objects here to release its memory.
     */
    @Override
    public void clearView() {
        // Unbinding may throw; the catch lets the field clearing below still run.
        try {
            ActivityHelper.unbindLayoutViews(m_rlMainContainer);
        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
        m_rlMainContainer = null;
        m_llatozList = null;
        m_rlTopHeader = null;
        m_btnAlphabet = null;
        m_btndone = null;
        m_btnSettings = null;
        m_btnTag = null;
        m_btnTopLeftButton = null;
        m_tvTitle = null;
        m_etSearchMedicine = null;
        m_elvMedicineList = null;
        m_btnEvent = null;
        m_context = null;
        m_customActionBar = null;
        m_actionBar = null;
        m_medicineGroupDataId = null;
        m_medicineGroupData = null;
        m_medicineGroupHeader = null;
        m_scheduleMedicineVos = null;
        m_medicineAdapter = null;
        m_inputMethodManager = null;
        m_scheduleMedicineExpandListAdapter = null;
        m_recordId = null;
        m_tvScheduleAssigned = null;
        m_searchItems = null;
        m_sSearchMedicine = null;
        m_ivCancel = null;
        m_medicineDetailsDao = null;
        m_searchNameList = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.trackScreen("ScheduleMedicineScreen", "ScheduleMedicine");
        // Unless the all-medicine update flag is set, the select-all box is cleared, and the id
        // list is always emptied before the rebuild. Since onResume follows onCreate, the list is
        // built twice on first launch.
        if (!Constants.UPDATE_ALL_MEDICINE_FLAG) {
            m_cbSelectAll.setChecked(false);
        }
        if (m_selectedMedicines != null) {
            // removeAll with the list itself empties it.
            m_selectedMedicines.removeAll(m_selectedMedicines);
        }
        fillAllMedicineList();
        createIndex();
    }

    /**
     * Builds one bold, weight-1 label per current header in header order, which is also the
     * adapter's group order, so a label's header maps straight to its group index.
     */
    public void createIndex() {
        m_llatozList.removeAllViews();
        if (m_medicineGroupHeader.size() >= 0) {
            for (int i = 0; i < m_medicineGroupHeader.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.gravity = Gravity.LEFT;
                TextView textView = new TextView(m_context);
                textView.setLayoutParams(layoutParams);
                // Only the shown text is uppercased; the tag keeps the header as stored so the
                // click handler's indexOf can match it.
                textView.setText(m_medicineGroupHeader.get(i).toUpperCase(Locale.ENGLISH));
                textView.setTag(m_medicineGroupHeader.get(i));
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        m_context.getResources().getDimension(R.dimen.exp_list_header_text_size));
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.primary));
                textView.setMaxEms(10);
                textView.setMaxWidth(90);
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag holds the header as stored, so indexOf finds its group, which
                        // setSelectedGroup takes as a group index.
                        int index = m_medicineGroupHeader.indexOf(v.getTag());
                        m_elvMedicineList.setSelectedGroup(index);
                    }
                });
                m_llatozList.addView(textView);
            }
        }
    }

    /**
     * Rebuilds the groups for the current SEARCH_MODE: fetch header names, fetch each group's
     * medicines, restore selected and assigned flags, then install a new adapter and show or hide
     * the panels by group count.
     */
    public void fillAllMedicineList() {
        try {
            m_medicineGroupHeader.clear();
            m_medicineGroupData.clear();

            // Both branches make the same call; SEARCH_MODE is passed through, so the DAO chooses
            // the grouping.
            if (SEARCH_MODE == 3) {
                m_searchNameList = m_medicineDetailsDao.getMedicineNames(Constants.m_selectedPatientId, SEARCH_MODE);
            } else {
                m_searchNameList = m_medicineDetailsDao.getMedicineNames(Constants.m_selectedPatientId, SEARCH_MODE);
            }

            if (m_searchNameList != null && m_searchNameList.size() > 0) {
                for (int i = 0; i < m_searchNameList.size(); i++) {
                    if (SEARCH_MODE == 3) {
                        m_searchItems = m_searchNameList.get(i);
                    } else {
                        m_searchItems = (String) (m_searchNameList.get(i));
                    }
                    m_medicineGroupHeader.add(m_searchItems);
                }
            }

            for (int j = 0; j < m_medicineGroupHeader.size(); j++) {
                // Each group has its own try, so one failing query or an empty header (charAt(0)
                // throws on it) is logged and the loop moves on to the next group.
                try {

                    if (SEARCH_MODE == 3) {
                        m_scheduleMedicineVos = m_medicineDetailsDao.getMedicineNames(m_medicineGroupHeader.get(j)
                                .charAt(0), Constants.m_selectedPatientId);
                    } else {
                        m_scheduleMedicineVos = m_medicineDetailsDao.getMedicineCategoryNames(
                                m_medicineGroupHeader.get(j), Constants.m_selectedPatientId);
                    }

                    // A new id list per group, since the table keeps a reference to each one.
                    m_recordId = new ArrayList<Integer>();
                    for (int i = 0; i < m_scheduleMedicineVos.size(); i++) {
                        m_recordId.add(m_scheduleMedicineVos.get(i).getId());
                    }

                    // The selected flags are restored from the id list so ticks survive a rebuild,
                    // such as switching modes; the assigned flags come from the patient's medicine
                    // records.
                    checkforSelectedMedicine(m_scheduleMedicineVos);
                    checkForAssignedMedicine(m_scheduleMedicineVos);

                    m_medicineGroupData.put(m_medicineGroupHeader.get(j), m_scheduleMedicineVos);
                    m_medicineGroupDataId.put(m_medicineGroupHeader.get(j), m_recordId);
                } catch (Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }
            }
            // A new adapter is created each time rather than notifying the old one, and it is
            // given the same header list and table objects that were just refilled.
            m_scheduleMedicineExpandListAdapter = new ScheduleMedicineExpandListAdapter(m_context,
                    m_medicineGroupHeader, m_elvMedicineList, m_medicineGroupData);

            // Zero groups hides the header, top part and Schedule button and shows the message
            // view instead.
            if (m_scheduleMedicineExpandListAdapter.getGroupCount() > 0) {
                m_tvScheduleAssigned.setVisibility(View.GONE);
                m_rlTopHeader.setVisibility(View.VISIBLE);
                m_rlTopPart.setVisibility(View.VISIBLE);
                m_schedule.setVisibility(View.VISIBLE);
            } else {
                m_tvScheduleAssigned.setVisibility(View.VISIBLE);
                m_rlTopHeader.setVisibility(View.GONE);
                m_rlTopPart.setVisibility(View.GONE);
                m_schedule.setVisibility(View.GONE);
            }

            m_elvMedicineList.setAdapter(m_scheduleMedicineExpandListAdapter);

        } catch (Exception e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, covering both screen and action-bar controls.
        int id = v.getId();
        switch (id) {
        // If the watcher is attached, clearing the field runs its empty-text rebuild with whatever
        // mode is in force at that moment; the explicit rebuild after setting mode 3 is the one
        // that matches the alphabet grouping.
        case R.id.sm_btnAlphabet:
            m_btnAlphabet.setSelected(true);
            m_btnTag.setSelected(false);
            m_etSearchMedicine.setText("");
            SEARCH_MODE = 3;
            fillAllMedicineList();
            createIndex();
            // Rebuilt lists carry only flags restored from the id list, so a checked select-all
            // box has to be re-applied to them.
            checkForSelectedAllMedicine();
            break;
        case R.id.sm_btnTag:
            // The mode is set before the field is cleared, so even the watcher's rebuild already
            // uses grouping 4.
            SEARCH_MODE = 4;
            m_btnAlphabet.setSelected(false);
            m_btnTag.setSelected(true);
            m_etSearchMedicine.setText("");
            fillAllMedicineList();
            createIndex();
            checkForSelectedAllMedicine();
            break;
        // Clearing the text rebuilds the full list through the watcher's empty-text branch.
        case R.id.sm_ivCancel:
            m_etSearchMedicine.setText("");
            break;
        case R.id.sm_cbSelectAll:
            // The click has already toggled the box, and the setChecked calls restate that state.
            // Selecting all sets flags in the adapter and on every VO but leaves the id list as it
            // is, while deselecting also empties the id list.
            if (m_cbSelectAll.isChecked()) {
                m_cbSelectAll.setChecked(true);
                m_scheduleMedicineExpandListAdapter.selectAllItems(true);
                selectAll();
            } else {
                m_cbSelectAll.setChecked(false);
                m_scheduleMedicineExpandListAdapter.selectAllItems(false);
                deselectAll();
                m_selectedMedicines.removeAll(m_selectedMedicines);

            }
            m_scheduleMedicineExpandListAdapter.notifyDataSetChanged();

            break;
        case R.id.sm_btnSchedule:
            // A non-empty shared m_schdarr is passed on as it is; otherwise a copy of id, names
            // and category fields is made for each selected id, one copy per matching child across
            // all groups. For example, ids [7] with child id 7 in group "A" yields one copy.
            if (Constants.m_schdarr != null && Constants.m_schdarr.size() > 0) {
                Constants.m_selectedMedicines = Constants.m_schdarr;
            } else {
                Constants.m_selectedMedicines = new ArrayList<MedicineDetailsVo>();
                for (int i = 0; i < m_selectedMedicines.size(); i++) {
                    for (int j = 0; j < m_scheduleMedicineExpandListAdapter.getGroupCount(); j++) {
                        for (int k = 0; k < m_scheduleMedicineExpandListAdapter.getChildrenCount(j); k++) {
                            if (m_selectedMedicines.get(i) == m_medicineGroupData.get(m_medicineGroupHeader.get(j))
                                    .get(k).getId()) {
                                MedicineDetailsVo med = new MedicineDetailsVo();
                                med.setId(m_medicineGroupData.get(m_medicineGroupHeader.get(j)).get(k).getId());
                                med.setName(m_medicineGroupData.get(m_medicineGroupHeader.get(j)).get(k).getName());
                                med.setCategoryName(m_medicineGroupData.get(m_medicineGroupHeader.get(j)).get(k)
                                        .getCategoryName());
                                med.setMedicineCategoryId(m_medicineGroupData.get(m_medicineGroupHeader.get(j)).get(k)
                                        .getMedicineCategoryId());
                                med.setMedicineCategoryName(m_medicineGroupData.get(m_medicineGroupHeader.get(j)).get(k)
                                        .getMedicineCategoryName());
                                Constants.m_selectedMedicines.add(med);
                            }
                        }
                    }
                }
            }
            Intent intent = new Intent(this, AddScheduledDrugTimeDialog.class);

            // The scheduling dialog starts with request code 1 only when there is something to
            // schedule; otherwise the user is told to pick a medicine.
            if (Constants.m_selectedMedicines != null && Constants.m_selectedMedicines.size() > 0) {
                startActivityForResult(intent, 1);
            } else {
                DialogActivity.showDialog(m_context, getResources().getString(R.string.select_medicine), true,
                        1);
            }
            break;
        // Cancel resets both shared update flags before returning result 2; done returns 2 and
        // leaves the flags as they are.
        case R.id.ca_btnTopLeftButton:
            Constants.UPDATE_ALL_MEDICINE_FLAG = false;
            Constants.UPDATE_MEDICINE_FLAG = false;
            setResult(2);

            finish();
            break;
        case R.id.ca_btnPurchase:
            setResult(2);
            finish();
            break;
        }
    }

    /**
     * Turns every category row into its name, casting each Listable to MedicineCategoryVo; if the
     * DAO throws, the empty starting list is returned.
     */
    private ArrayList<String> getMedicineByTag() {
        ArrayList<String> categoryNames = new ArrayList<String>();
        MedicineCategoryDao medicineCategoryDao = new MedicineCategoryDao(m_context);
        ArrayList<Listable> categoryList = new ArrayList<Listable>();
        try {
            categoryList = medicineCategoryDao.getMedicineCategoryData(null, null, null, null, null, null);
        } catch (AppException e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
        for (int i = 0; i < categoryList.size(); i++) {
            categoryNames.add(((MedicineCategoryVo) categoryList.get(i)).getCategoryName());
        }
        return categoryNames;
    }

    /**
     * Sets only the VO flags in every group; the id list is left unchanged.
     */
    private void selectAll() {
        for (int i = 0; i < m_medicineGroupHeader.size(); i++) {
            for (int j = 0; j < m_medicineGroupData.get(m_medicineGroupHeader.get(i)).size(); j++) {
                m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).setSelected(true);
            }
        }
    }

    private void deselectAll() {
        for (int i = 0; i < m_medicineGroupHeader.size(); i++) {
            for (int j = 0; j < m_medicineGroupData.get(m_medicineGroupHeader.get(i)).size(); j++) {
                m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).setSelected(false);
            }
        }
    }

    /**
     * Acts only when the box is checked; an unchecked box leaves the rebuilt flags as they were
     * restored.
     */
    private void checkForSelectedAllMedicine() {
        if (m_cbSelectAll.isChecked()) {
            m_cbSelectAll.setChecked(true);
            m_scheduleMedicineExpandListAdapter.selectAllItems(true);
            selectAll();
        }
    }

    /**
     * The parameter is one group's list, and its name hides the field. Each VO whose id is in the
     * id list is marked selected, and flags are only ever set, never cleared.
     */
    private void checkforSelectedMedicine(ArrayList<MedicineDetailsVo> m_medicineGroupData) {
        if (m_selectedMedicines != null && m_selectedMedicines.size() > 0) {
            for (int i = 0; i < m_medicineGroupData.size(); i++) {
                for (int j = 0; j < m_selectedMedicines.size(); j++) {
                    if (m_medicineGroupData.get(i).getId() == m_selectedMedicines.get(j)) {
                        m_medicineGroupData.get(i).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Loads every medicine record of the selected patient (one query per call, so one per group)
     * and marks matching VOs as assigned; if the query fails, the list stays empty and nothing is
     * marked.
     */
    private void checkForAssignedMedicine(ArrayList<MedicineDetailsVo> m_medicineGroupData) {
        PatientMedicineDetailsDao medicineDetailsDao = new PatientMedicineDetailsDao(m_context);
        ArrayList<PatientMedicineDetailsVo> patientMedicineDetailsData = new ArrayList<PatientMedicineDetailsVo>();
        try {
            patientMedicineDetailsData = medicineDetailsDao.getPatientMedicineDetailsData(null,
                    new String[] { "nPatientId" }, new String[] { String.valueOf(Constants.m_selectedPatientId) },
                    null, null, null);
        } catch (AppException e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }

        for (int i = 0; i < m_medicineGroupData.size(); i++) {
            for (int j = 0; j < patientMedicineDetailsData.size(); j++) {
                if (m_medicineGroupData.get(i).getId() == patientMedicineDetailsData.get(j).getMedicineId()) {
                    m_medicineGroupData.get(i).setAssigned(true);
                }
            }
        }
    }

    /**
     * Watches the search field; its private constructor means only the enclosing activity creates
     * it.
     */
    public class TextSearchListener implements TextWatcher {

        private TextSearchListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s, trimmed, so surrounding spaces alone count as
            // empty.
            m_sSearchMedicine = m_etSearchMedicine.getText().toString().trim();

            // Non-empty text rebuilds the groups from search results, while empty text falls back
            // to the full list.
            if (!CommonUtils.checkEntryForEmptyValue(m_sSearchMedicine)) {
                try {
                    m_medicineGroupHeader.clear();
                    m_medicineGroupData.clear();

                    if (SEARCH_MODE == 3) {
                        // Both branches make the same call, with SEARCH_MODE telling the DAO how
                        // to group the matches.
                        m_searchNameList = m_medicineDetailsDao.searchMedicineName(m_sSearchMedicine.toString(),
                                Constants.m_selectedPatientId, SEARCH_MODE);
                    } else {
                        m_searchNameList = m_medicineDetailsDao.searchMedicineName(m_sSearchMedicine.toString(),
                                Constants.m_selectedPatientId, SEARCH_MODE);
                    }

                    if (m_searchNameList != null && m_searchNameList.size() > 0) {
                        for (int i = 0; i < m_searchNameList.size(); i++) {
                            m_searchItems = ((String) m_searchNameList.get(i));
                            m_medicineGroupHeader.add(m_searchItems);
                        }
                    }

                    // Mirrors the per-group loop of fillAllMedicineList but narrows each group by
                    // the query, again restoring selected and assigned flags and logging per-group
                    // failures.
                    for (int j = 0; j < m_medicineGroupHeader.size(); j++) {
                        try {
                            if (SEARCH_MODE == 3) {
                                m_scheduleMedicineVos = m_medicineDetailsDao.getSearchMedicineNamesList(
                                        m_medicineGroupHeader.get(j).charAt(0), m_sSearchMedicine.toString(),
                                        Constants.m_selectedPatientId);
                            } else {
                                m_scheduleMedicineVos = m_medicineDetailsDao.getSearchMedicineCategoryList(
                                        m_medicineGroupHeader.get(j), m_sSearchMedicine.toString(),
                                        Constants.m_selectedPatientId);
                            }
                            m_recordId = new ArrayList<Integer>();
                            for (int i = 0; i < m_scheduleMedicineVos.size(); i++) {
                                m_recordId.add(m_scheduleMedicineVos.get(i).getId());
                            }
                            checkforSelectedMedicine(m_scheduleMedicineVos);
                            checkForAssignedMedicine(m_scheduleMedicineVos);

                            m_medicineGroupData.put(m_medicineGroupHeader.get(j), m_scheduleMedicineVos);
                            m_medicineGroupDataId.put(m_medicineGroupHeader.get(j), m_recordId);
                        } catch (Throwable e) {
                            ApplicationCustomLogHandler.printErrorlog(e);
                        }
                    }
                    // Unlike fillAllMedicineList, the search path does not switch panel
                    // visibility, so zero matches gives an empty list with the header still shown.
                    m_scheduleMedicineExpandListAdapter = new ScheduleMedicineExpandListAdapter(m_context,
                            m_medicineGroupHeader, m_elvMedicineList, m_medicineGroupData);

                    m_elvMedicineList.setAdapter(m_scheduleMedicineExpandListAdapter);
                } catch (Exception e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }
            } else {
                fillAllMedicineList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads the action but returns false, so the touch is never consumed here.
        event.getAction();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from request 1 means the scheduling dialog finished, so the shared flags are
        // reset, ticks are dropped and the list is rebuilt; onResume, which follows, rebuilds it
        // again.
        if (requestCode == 1 && resultCode == 2) {
            Constants.UPDATE_ALL_MEDICINE_FLAG = false;
            Constants.UPDATE_MEDICINE_FLAG = false;

            m_selectedMedicines.removeAll(m_selectedMedicines);
            fillAllMedicineList();
        }
        // Runs for every result, and with the watcher attached it also triggers the empty-text
        // rebuild.
        m_etSearchMedicine.setText("");

    }

    @Override
    public void onDestroy() {
        // Views and references are released before the superclass tears down the activity.
        clearView();
        super.onDestroy();
    }
}
