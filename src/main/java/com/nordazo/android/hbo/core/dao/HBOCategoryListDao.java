package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * Paged program entries; takes both a language list and language_id.
 */
public interface HBOCategoryListDao {
    public ArrayList<HBOProgram> getMediaEntries(Integer page, Integer limit, String filter, ArrayList<String> language, String language_id);
}
