/*
 * Declares one argument-free lookup that returns a list of media.
 */
package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.util.ArrayList;

public interface HBOVideoListDao {

	public ArrayList<HBOMedia> getVideoList();
}
