package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOProgramListDao;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * No request exists for a plain program list (the category list serves the program pages), so
 * the list is empty.
 */
public class HBOProgramListDaoImp extends AbstractDao implements HBOProgramListDao {

	@Override
	public ArrayList<HBOProgram> getProgramList() {
		return new ArrayList<HBOProgram>();
	}
}
