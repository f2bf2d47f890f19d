/*
 * A ListAdapter over AsymetricHBOProgram items that can both add a batch and replace its contents.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.widget.ListAdapter;

import com.nordazo.android.hbo.phone.ui.utils.AsymetricHBOProgram;

import java.util.List;

public interface ProgramsListAdapter extends ListAdapter {
	void appendItems(List<AsymetricHBOProgram> newItems);

	void setItems(List<AsymetricHBOProgram> moreItems);
}
