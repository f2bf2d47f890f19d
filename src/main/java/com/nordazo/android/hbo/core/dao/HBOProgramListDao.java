/*
 * Declares one argument-free lookup that returns a list of programs.
 */
package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

public interface HBOProgramListDao {

	public ArrayList<HBOProgram> getProgramList();
}
