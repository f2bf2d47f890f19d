/*
 * Shows one day of the channel schedule: a strip of day headers reaching one month ahead, and
 * below it a list of that day's programs fetched from CalendarService. onCreate loads today
 * through getSchedule, and moveToDay, given a header's date, turns that day into a since/until
 * pair of epoch seconds and calls getSchedule with it. Each answer is stored in programsToShow,
 * cut to one entry per name and date, sorted by date, and drawn by showList, which onCreateView
 * also calls when programs are already loaded. onResume stores today's device calendar events in
 * the application context, and showList passes them to the list view. Being offline at a fetch or
 * redraw replaces the screen with NoInternetActivity.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.CalendarService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;
import com.nordazo.android.hbo.phone.ui.view.HBOScheduleHeaderDayItemView;
import com.nordazo.android.hbo.phone.ui.view.HBOScheduleListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class HBOScheduleFragment extends Fragment {
	
	/**
	 * Holds one HBOScheduleHeaderDayItemView per day; moveToDay walks its children to move the
	 * selection mark.
	 */
	private LinearLayout days_horizontal_layout;
	private LinearLayout contentContainer;
	private HBOScheduleListView listView;
	/**
	 * Day being shown. A default fetch sets it to now and moveToDay sets it to the header date. It
	 * outlives a view rebuild, so the same header is marked again.
	 */
	private Date selectedDate;
	private RelativeLayout loading;
	private TextView noScheduleData;
	
	private String channelSelected; 

	private CalendarService calendarService;
	private ArrayList<HBOProgram> programsToShow;
	/**
	 * Start of the fetched day in epoch seconds. The end field is always 86400 seconds (24 hours)
	 * later, and both are also kept as strings for the request.
	 */
	private long timestampToday;
	private long timestampTodayEndToday;
	private String sinceValueOfTheGrid, untilValueOfTheGrid;
	
	/**
	 * The arguments bundle is empty; the fragment takes no parameters.
	 */
	public static HBOScheduleFragment newInstance() {
		HBOScheduleFragment fragment = new HBOScheduleFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			calendarService = ApplicationContainer.getInstance()
					.getComponent(CalendarService.class);
			
			// Default channel until setChannelSelected changes it; showList hands it to the list
			// view to mark.
			channelSelected = "hbo";
			// The fetch of today starts before any view exists, so showLoading finds no loading
			// view yet. If the answer is already stored when onCreateView runs, that method
			// redraws it from programsToShow.
			getSchedule(null, null);
			
			//adobe analytics
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("s.contextData.category", "Schedules");
			data.put("s.contextData.friendlyPageName", "Schedules");
			data.put("s.contextData.platform", "Android");

			Date date = new Date();
			// Time parting is hour:minute with the AM/PM marker, a bar, then the short weekday
			// name, in the device locale.
			SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
			data.put("s.contextData.timeparting", dateFormat.format(date));

			Analytics.trackState("Android:Schedules:Schedules", data);
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hbo_schedule_fragment, container, false);
		
		try {
			loading = (RelativeLayout) rootView.findViewById(R.id.loading);
			showLoading();
			
			noScheduleData = (TextView) rootView.findViewById(R.id.noScheduleData);
			days_horizontal_layout = (LinearLayout) rootView.findViewById(R.id.days_horizontal_layout);
			contentContainer = (LinearLayout) rootView.findViewById(R.id.content_container);
			
			// Create date range for active dates.
			Calendar oneMonthLater = Calendar.getInstance();
			oneMonthLater.add(Calendar.MONTH, 1);
			Date activeDayRangeEnd = oneMonthLater.getTime();
	
			// tmpDay keeps the current time of day, so each header holds a date at this same clock
			// time, one per day, until one month ahead. Only the shown day's header is marked:
			// today's, or the day chosen before the view was rebuilt.
			Calendar shownDay = Calendar.getInstance();
			if (selectedDate != null)
				shownDay.setTime(selectedDate);
			Calendar tmpDay = Calendar.getInstance();
			while (tmpDay.getTime().before(activeDayRangeEnd)) {
				Boolean isSelected = tmpDay.get(Calendar.DAY_OF_YEAR) == shownDay.get(Calendar.DAY_OF_YEAR);
				HBOScheduleHeaderDayItemView day = new HBOScheduleHeaderDayItemView(getActivity(), this, 
						tmpDay.getTime(), isSelected);
				days_horizontal_layout.addView(day);
				tmpDay.add(Calendar.DATE, 1);
			}
			
			// A view rebuilt from the back stack (onCreate does not run again) shows the programs
			// already loaded.
			if (programsToShow != null)
				showList();
			
			((MainActivity)getActivity()).setViewTittle(getResources().getString(R.string.horarios));
			
		} catch (Exception e) {
			// Any failure while building the header strip or the list hides the spinner, and the
			// partly built view is still returned.
			hideLoading();
		}
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		((MainActivity)getActivity()).scheduleBtnOff();
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Fetches programs between since and until, both epoch-second strings. When both are null the
	 * range is today: it is computed here and stored in the grid fields. The values are copied
	 * into finals so the retry popup can repeat the very same request.
	 */
	private void getSchedule(String since, String until) {
		try {
			showLoading();
			if (since == null && until == null) {
				
				// Resets the selected day to now, which is why a default fetch marks today's
				// header.
				selectedDate = Calendar.getInstance().getTime();
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				cal.setTimeInMillis(selectedDate.getTime() + TimeZone.getDefault().getOffset(selectedDate.getTime()));
	
				// The GMT calendar holds the local wall time, so setting AM plus HOUR 0 puts it at
				// 00:00 of the local day before the offset is applied.
				cal.set(Calendar.AM_PM, Calendar.AM);
				cal.set(Calendar.HOUR, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				// Shifts back by the whole hours of the app's time difference; a fractional part
				// moves it 30 minutes further in the same direction as the whole part. Example:
				// timeDiff 5.5 gives 5 hours plus 30 minutes back, and -3.5 gives 3 hours plus 30
				// minutes forward.
				cal.add(Calendar.HOUR, - HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue());
				if ((HBOApplication.getAppContext().getTimeDiff().getTimeDiff() - (Math.floor(HBOApplication.getAppContext().getTimeDiff().getTimeDiff())) > 0)){
					if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue() > 0)
						cal.add(Calendar.MINUTE, -30);
					else
						cal.add(Calendar.MINUTE, 30);
				}
				
				// Milliseconds become seconds, and the end is exactly 86400 seconds (one day)
				// later.
				timestampToday = cal.getTimeInMillis() / 1000;
				timestampTodayEndToday = timestampToday + 86400;
				
				sinceValueOfTheGrid = String.valueOf(timestampToday);
				untilValueOfTheGrid = String.valueOf(timestampTodayEndToday);
				
				since = sinceValueOfTheGrid;
				until = untilValueOfTheGrid;
			}
			
			if (NetworkUtils.isOnline(getActivity())) {
				
				final String realSince = since;
				final String realUntil = until;
				calendarService.getCalendar(new ServiceExecutionListener() {
					
					@Override
					public void onError(ServiceError error) {
						PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
							
							@Override
							public void onRetry() {
								getSchedule(realSince, realUntil);
							}
							
							@Override
							public void onCancel() {
								
							}
						});
					}
					
					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(Object serviceResponse) {
						// Stored before drawing so a later onCreateView can redraw without
						// fetching again. Duplicates are removed before sorting, so the first copy
						// in server order is the one kept.
						programsToShow = (ArrayList<HBOProgram>) serviceResponse;
						deleteRepeatPrograms();
						Collections.sort(programsToShow, comparator);
						showList();
					}
				}, HBOApplication.getAppContext().getLanguaje(), HBOApplication.getAppContext().getCountry(), realSince, realUntil);
			} else {
				// Without network nothing is fetched: NoInternetActivity opens and the current
				// activity closes.
				hideLoading();
				startActivity(new Intent(getActivity(),NoInternetActivity.class));
				getActivity().finish();
			}
		} catch (Exception e) {
			// On failure, whatever programsToShow already holds is drawn. When online and nothing
			// is loaded, that shows the no-data text.
			showList();
		}
	}
	
	/**
	 * Rebuilds the list area from programsToShow. It draws a list view when there are programs,
	 * shows the no-data text when the list is null or empty, and opens NoInternetActivity when
	 * offline. The spinner is hidden at the end on every path, including after an exception.
	 */
	protected void showList() {
		
		showLoading();
		noScheduleData.setVisibility(View.GONE);
		try {
			contentContainer.removeAllViews();
			
			if (NetworkUtils.isOnline(getActivity())) {
				
				if ( programsToShow != null && programsToShow.size() > 0) {
					
					listView = new HBOScheduleListView(getActivity(), this, programsToShow, HBOApplication.getAppContext().getCalendarioHBOList(), channelSelected);
					contentContainer.addView(listView);
					
					// Posts initMarkChannelSelected to the UI thread at once and repeats every
					// second. The posted code cancels the timer after one attempt, whether that
					// attempt works or throws.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						
						public void run() {
							try {
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										try {
											listView.initMarkChannelSelected(channelSelected);
											timer.cancel();
										} catch (Exception e) {
											timer.cancel();
										}
									}
								});
							} catch (Exception e) {}
						}
					}, 0, 1000);
					
				}else
					noScheduleData.setVisibility(View.VISIBLE);
			 }else{
				startActivity(new Intent(getActivity(),
						NoInternetActivity.class));
				getActivity().finish();
			}
		} catch (Exception e) {
			hideLoading();
			noScheduleData.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
		
		hideLoading();
	}
	
	/**
	 * Marks the header whose date equals date exactly and clears the mark on all others.
	 * Date.equals compares milliseconds, so the date must be the one the header was built with. It
	 * then fetches that day.
	 */
	public void moveToDay(Date date) {
		try {
			for (int i = 0; i < days_horizontal_layout.getChildCount(); i++) {
				HBOScheduleHeaderDayItemView day = (HBOScheduleHeaderDayItemView) days_horizontal_layout
						.getChildAt(i);
				if (date.equals(day.getShowingDate()))
					day.markSelected();
				else
					day.markUnselected();
			}
	
			this.selectedDate = date;
	
			// The GMT calendar holds the local wall time of selectedDate, so the day taken is its
			// local date. The same timeDiff shift as in getSchedule is then applied.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			cal.setTimeInMillis(selectedDate.getTime() + TimeZone.getDefault().getOffset(selectedDate.getTime()));
			cal.set(Calendar.AM_PM, Calendar.AM);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.add(Calendar.HOUR, - HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue());
			if ((HBOApplication.getAppContext().getTimeDiff().getTimeDiff() - (Math.floor(HBOApplication.getAppContext().getTimeDiff().getTimeDiff())) > 0)){
				if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue() > 0)
					cal.add(Calendar.MINUTE, -30);
				else
					cal.add(Calendar.MINUTE, 30);
				
			}
			
			// Stored in the fields and passed on, so getSchedule uses this range instead of
			// computing today's.
			timestampToday = cal.getTimeInMillis() / 1000;
			timestampTodayEndToday = timestampToday + 86400;
			sinceValueOfTheGrid = String.valueOf(timestampToday);
			untilValueOfTheGrid = String.valueOf(timestampTodayEndToday);
			
			getSchedule(sinceValueOfTheGrid, untilValueOfTheGrid);
		} catch (Exception e) {}
	}
	
	/**
	 * Orders programs by getDate ascending. Collections.sort is stable, so programs with equal
	 * dates keep their deduplicated order.
	 */
	private Comparator<HBOProgram> comparator = new Comparator<HBOProgram>() {
		@Override
		public int compare(HBOProgram program, HBOProgram otherProgram) {
			return program.getDate().compareTo(otherProgram.getDate());
		}
	};
	
	/**
	 * Copies the first of each name/date pair into a new list, in order. If anything throws,
	 * programsToShow is left as it was.
	 */
	private void deleteRepeatPrograms() {
		
		try {
			
			ArrayList<HBOProgram> programs = new ArrayList<HBOProgram>();
			
			if ( programsToShow != null ) {
				for ( int i = 0; i < programsToShow.size(); i ++ ) {
					if ( !containsProgram(programs, programsToShow.get(i))  )
						programs.add(programsToShow.get(i));
				}
			}
			
			programsToShow = programs;
			
		} catch ( Exception e ) {}
	}

	/**
	 * Returns true if arrayList already has a program with the same name and date. A program with
	 * a null name or date counts as present once the list has an element, and so does any
	 * comparison that throws, so such a program is kept only when it comes first. An empty list
	 * always gives false.
	 */
	private boolean containsProgram(ArrayList<HBOProgram> arrayList, HBOProgram program) {
		try {
			
			for ( int i = 0; i < arrayList.size(); i ++ ){
				
				try {
					if ( program.getName() != null && program.getDate() != null ) {
						
						if ( arrayList.get(i).getName().equals(program.getName()) 
								&& arrayList.get(i).getDate().equals(program.getDate()) )
							return true;
					}else 
						return true;
				} catch (Exception e) {
					return true;
				}
			}
			return false;
			
		} catch (Exception e) {}
		
		return false;
	}
	
	/**
	 * Loads today's device calendar events into the application context, where showList reads them
	 * for the list view. Both bounds take year, month and day from currentCal, so the range runs
	 * from 00:00:00 to 23:59:59 local time today whatever selectedDate holds. Failures are
	 * ignored.
	 */
	@Override
	public void onResume() {
		try {
			
			Calendar currentCal = Calendar.getInstance();
			Calendar startCal = Calendar.getInstance();
			if ( selectedDate != null)
				startCal.setTime(selectedDate);

			
			startCal.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			String dateStart = formatter.format(startCal.getTime());
			
			startCal.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			
			String dateEnd = formatter.format(startCal.getTime());
			
			HBOApplication.getAppContext().setCalendarioHBOList(CalendarUtils.getEventsItems(getActivity(), dateStart, dateEnd));
		} catch (Exception e) {
		}

		super.onResume();
	}
	
	/**
	 * Both loading helpers do nothing until onCreateView has found the loading view.
	 */
	public void showLoading() {
		if ( loading != null )
			loading.setVisibility(View.VISIBLE);
	}
	
	public void hideLoading() {
		if ( loading != null )
			loading.setVisibility(View.GONE);
	}
	
	/**
	 * Only changes the stored channel; the next showList passes it to the list view.
	 */
	public void setChannelSelected(String channelSelected) {
		this.channelSelected = channelSelected;
	}
}
