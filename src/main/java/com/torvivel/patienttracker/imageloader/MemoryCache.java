package com.torvivel.patienttracker.imageloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by file path, shared by the UI thread and the loader threads.
 */
public class MemoryCache {
	private Map<String, Bitmap> m_cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String p_path) {
		return m_cache.get(p_path);
	}

	/**
	 * A failed decode (null bitmap) is not cached, so the file is tried again next time.
	 */
	public void put(String p_path, Bitmap p_bitmap) {
		if (p_bitmap != null) {
			m_cache.put(p_path, p_bitmap);
		}
	}

	public void clear() {
		m_cache.clear();
	}
}
