/*
 * Shows the images named in the launching intent in a dimmed window two thirds of the screen wide,
 * with a swipeable gallery, an "N of M" title in a custom action bar, next and previous arrows,
 * and a done button that closes the activity. onCreate builds the action bar first, then loads the
 * layout, turns each image name into a GalleryVo holding its full path and hands that list to a
 * GalleryImageAdapter. The static m_count holds the current gallery position; the selection
 * listener and the arrow handlers both write it. clearView releases the held view references.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.GalleryImageAdapter;
import com.torvivel.patienttracker.customcontrols.CustomGallery;
import com.torvivel.patienttracker.vo.GalleryVo;

import java.util.ArrayList;

public class ImageGallery extends Activity implements View.OnClickListener, AppClearObjectListner
{ 
	private ActionBar m_actionBar  = null;
	private View m_customActionBar = null;

	private LinearLayout m_llMainContainer = null;

	private String m_imagePath = null;
	private String[] m_imagesName = {""};

	private GalleryImageAdapter m_galleryAdapter = null;
	private GalleryVo m_galleryVo = null;

	/**
	 * Public and static, so every instance shares one value; onCreate resets it to 0 before
	 * picking the starting image.
	 */
	public static int m_count = 0;

	private ArrayList<GalleryVo> m_galleryVos;

	private CustomGallery m_cgCustomgallery = null;

	private ArrayList<Integer> m_indexList;

	private int m_selectedIndex;
	private ImageView m_ivNext;
	private ImageView m_ivPrevious;

	private TextView m_tvTitle;

	private ImageView m_btnTopLeftButton;
	private ImageView m_btnSettings;
	private ImageView m_btnPurchase;
	private ImageView m_btnEvents;

	public void InitCustomizedActionBar()
	{  	
		// A window feature can only be requested before content is set, which is why onCreate
		// calls this method before setContentView; calling it later makes Android throw.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		WindowManager.LayoutParams params = getWindow().getAttributes();		
		// The window keeps two thirds of the stored screen width, e.g. 900 - 900 / 3 = 600 pixels,
		// and FLAG_DIM_BEHIND with dimAmount 0.5 half-darkens whatever lies behind it.
		params.width  = ApplicationConstant.screenWidth - (ApplicationConstant.screenWidth / 3);
        params.alpha  = 1.0f;
        params.dimAmount = 0.50f;
        getWindow().setAttributes(params); 

		m_actionBar = getActionBar();		
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);

		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar. DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar. NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings      = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase      = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_tvTitle          = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnEvents        = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);

		// Only the title and the purchase button stay visible in the custom bar.
		m_btnSettings.setVisibility(View.GONE);
		m_btnTopLeftButton.setVisibility(View.GONE);
		m_btnEvents.setVisibility(View.GONE);

		// The purchase button serves as the done button: its image is swapped and its clicks reach
		// onClick, which finishes the activity.
		m_btnPurchase.setImageResource(R.drawable.btn_done);		
		m_btnPurchase.setOnClickListener(this);
	}
	
	/**
	 * Unbinds the views of the main container
	 * and releases the references held by this activity
	 */
	@Override
	public void clearView() 
	{
		try 
		{  
			// Any Throwable raised while unbinding or clearing is logged rather than passed on to
			// the caller.
			ActivityHelper.unbindLayoutViews(m_llMainContainer);  

			m_llMainContainer      = null;
			m_customActionBar      = null;
			m_actionBar            = null;
			m_btnPurchase          = null;
			m_btnSettings          = null;
			m_btnTopLeftButton     = null;
			m_tvTitle              = null;
			m_imagesName           = null;
		}
		catch (Throwable e) 
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View p_view)
	{
		// The arrows move the gallery with setSelection and then a synthetic onFling, after
		// setting Constants.m_isLeft to true for next and false for previous.
		switch(p_view.getId())
		{
		case R.id.ig_ivNext:
			int m_itemposition =  ((m_cgCustomgallery.getSelectedItemPosition()));
			m_count = m_itemposition;
			m_cgCustomgallery.setSelection(m_count++, true);
			if(m_count>m_imagesName.length)
			m_tvTitle.setText((m_count+1)+" of "+ m_imagesName.length);
			Constants.m_isLeft = true;
			m_cgCustomgallery.onFling(null,null,(float) (m_count++)*1000  ,0);
			break;

		case R.id.ig_ivPrevious:
			m_count =  ((m_cgCustomgallery.getSelectedItemPosition()));
			m_tvTitle.setText((m_count+1)+" of "+ m_imagesName.length);
			m_cgCustomgallery.setSelection(m_count--, true);
			Constants.m_isLeft = false;
			m_cgCustomgallery.onFling(null,null,(float) (m_count--)*1000  ,0);
			break;
		case R.id.ca_btnPurchase:
			ImageGallery.this.finish();
			break;
		}
	}
	@Override
	public void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);
		this.InitCustomizedActionBar();
		this.setContentView(R.layout.gallery_layout);


		m_count = 0;
		m_galleryVos = new ArrayList<GalleryVo>();

		m_cgCustomgallery = (CustomGallery)findViewById(R.id.lwi_cgGalleryView);
		m_llMainContainer = (LinearLayout)findViewById(R.id.ig_llMainContainer);

		m_ivNext = (ImageView)findViewById(R.id.ig_ivNext);
		m_ivPrevious = (ImageView)findViewById(R.id.ig_ivPrevious);

		m_ivNext.setOnClickListener(this);
		m_ivPrevious.setOnClickListener(this);

		m_indexList = new ArrayList<Integer>();

		// Intent keys come from string resources; without a selected-image extra the page number
		// defaults to 0.
		m_imagesName    = this.getIntent().getStringArrayExtra(this.getString(R.string.intent_image_name));
		m_imagePath     = this.getIntent().getStringExtra(this.getString(R.string.intent_image_path));
		m_selectedIndex = this.getIntent().getIntExtra(this.getString(R.string.intent_selected_image), 0);

		if(m_imagesName != null && m_imagesName.length > 0)
		{
			for(int i = 0; i < m_imagesName.length; i++)
			{
				// The last four characters of the file name are dropped and the rest is parsed as
				// a page number, e.g. "12.png" gives 12; a name that is not numeric makes parseInt
				// throw NumberFormatException and onCreate stops there.
				int l_pageNo =  Integer.parseInt(m_imagesName[i].substring(0 , m_imagesName[i].length() - 4));
				if(m_selectedIndex == l_pageNo)
				{
					// The list position of the image whose page number matches becomes the
					// starting position, e.g. page 12 stored third in the array gives 2.
					m_count = i;
				}
				m_galleryVo = new GalleryVo();
				// The path and the name are simply concatenated, so the path must already end with
				// a separator, e.g. "/images/" + "12.png".
				m_galleryVo.setImageName(m_imagePath + m_imagesName[i]);
				m_galleryVos.add(m_galleryVo);
				m_indexList.add(i);
			}
		}

		m_galleryAdapter = new GalleryImageAdapter(ImageGallery.this , R.layout.image_gallery_layout, m_galleryVos);    		 
		m_cgCustomgallery.setAdapter(m_galleryAdapter);
		m_cgCustomgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) 
			{
				// The title counts from 1, so gallery position 0 shows "1 of 5" for five images.
				m_count = position;	
				m_tvTitle.setText((m_count + 1) + " of "+ m_imagesName.length);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{/* Do nothing */}
		});

		// When no page number matched, m_count is still 0 and the first image is selected.
		m_cgCustomgallery.setSelection(m_count);

		m_tvTitle.setText(m_count +" of "+ m_imagesName.length);
	}
}
