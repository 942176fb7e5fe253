/*
 * Supplies one image view per GalleryVo to an AdapterView through ArrayAdapter, loading each
 * bitmap from the file named by the item. getView reuses a recycled view when its tag holds a
 * GalleryItemViewHolder. Otherwise it inflates the layout id passed to the constructor and stores
 * a new holder in the tag.
 */
package com.torvivel.patienttracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ImageHelper;
import com.torvivel.patienttracker.vo.GalleryVo;

import java.util.List;

/**
 *  The class GalleryImageAdapter act an adapter 
 *
 */
public class GalleryImageAdapter extends ArrayAdapter<GalleryVo> {

    public static class GalleryItemViewHolder {
        private ImageView m_ivImageItem = null;
    }

    private Context m_context = null;
    /**
     * Overwritten on every getView call; it holds the holder of the row handled last, not state
     * for any particular row.
     */
    private GalleryItemViewHolder m_listItemViewHolder = null;
    private LayoutInflater m_layoutInflater = null;
    /**
     * Layout used for each cell; it must contain an ImageView with id ig_ivImage.
     */
    private int m_galleryImageItemResourceId;

    public GalleryImageAdapter(Context context, int galleryImageItemResourceId, List<GalleryVo> imageVos) {
        super(context, galleryImageItemResourceId, imageVos);

        m_context = context;
        m_layoutInflater = LayoutInflater.from(m_context);
        m_galleryImageItemResourceId = galleryImageItemResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof check also rejects a recycled view whose tag is null or of another type,
        // and a fresh layout is inflated in its place.
        if (convertView != null && convertView.getTag() instanceof GalleryItemViewHolder) {
            m_listItemViewHolder = (GalleryItemViewHolder) convertView.getTag();
        } else {
            m_listItemViewHolder = new GalleryItemViewHolder();
            convertView = m_layoutInflater.inflate(m_galleryImageItemResourceId, parent, false);
            m_listItemViewHolder.m_ivImageItem = (ImageView) convertView.findViewById(R.id.ig_ivImage);
            convertView.setTag(m_listItemViewHolder);
        }
        try {
            // A failed bitmap load is logged, and the row's image is cleared so a recycled
            // view does not show the picture it showed before.
            m_listItemViewHolder.m_ivImageItem.setImageBitmap(ImageHelper.getFileBitmap(getItem(position).getImageName()));
        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
            m_listItemViewHolder.m_ivImageItem.setImageDrawable(null);
        }
        return convertView;
    }
}
