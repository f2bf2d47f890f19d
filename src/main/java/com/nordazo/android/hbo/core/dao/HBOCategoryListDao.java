package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * Paged program entries of a category, or of the listed favorites, for one language and device.
 */
public interface HBOCategoryListDao {
    public ArrayList<HBOProgram> getMediaEntries(Integer page, Integer language, String category, ArrayList<String> favorites, String device);
}
