/*
 * Supplies pager pages, one HBOHomeItemView fragment per program, each handed its program in a
 * bundle under the key "program". The list starts empty, so the pager has no pages until
 * setPrograms fills it.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.view.HBOHomeItemView;

import java.util.ArrayList;
import java.util.List;

public class HomeProgramsPagerAdapter extends FragmentPagerAdapter {
	private List<HBOProgram> programs = new ArrayList<HBOProgram>();

	public HomeProgramsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		HBOHomeItemView fragment = new HBOHomeItemView();

		Bundle bundle = new Bundle();

		bundle.putSerializable("program", programs.get(position));

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public int getCount() {
		return programs.size();
	}

	public void setPrograms(List<HBOProgram> programs) {
		// Wrap the list with its last and first element for circular paging
		this.programs.add(programs.get(programs.size() - 1));
		this.programs.addAll(programs);
		this.programs.add(programs.get(0));
	}
}
