/*
 * Shows one program's details in a blurred dialog fragment, filling the title, genre and synopsis
 * at once from the program passed to newInstance and then loading the rest in the background.
 * About 500 ms after the view is built, a Timer thread asks ProgramDetailService for the full
 * details. On success the fetched program replaces the field, keeping the original program and
 * season ids, is shown, and only then are its broadcasts requested and added as rows. showDetails
 * and showBroadcast share haveToCloseProgressBar, so whichever runs second hides the progress bar.
 * A failed request shows a connection popup whose retry repeats only that request and whose cancel
 * dismisses the dialog, and being offline shows a toast and dismisses.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.ProgramDetailService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBOScheduleDetailBroadcastItem;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HBOScheduleDetailPopUp extends BlurDialogFragment {

	private View rootView;
	private HBOProgram program;
	private ProgramDetailService detailService;
	private TextView descLabel;
	private ScrollView scrollDescription;
	/**
	 * Last broadcast added as a row, kept across calls so broadcastNoMostrado can compare each new
	 * broadcast against it.
	 */
	private HBOBroadcast broadcastAnt;
	// The progress bar is hidden only after both the details and the broadcasts have been shown
	private boolean haveToCloseProgressBar = false;
	private ProgressBar progressBar;
	private BlurDialogEngine mBlurEngine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine is set up once per fragment creation, and onResume, onDismiss and onDestroy
		// below forward the lifecycle to it.
		mBlurEngine = new BlurDialogEngine(getActivity());
		mBlurEngine.setBlurActionBar(true);

		mBlurEngine.setUseRenderScript(true);
		mBlurEngine.debug(false);
		mBlurEngine.setBlurRadius(20);
		mBlurEngine.setDownScaleFactor(4);
	}

	/**
	 * The program travels in the arguments bundle as a Serializable under "HBOProgram", and
	 * onCreateView reads it back under the same key.
	 */
	public static HBOScheduleDetailPopUp newInstance(HBOProgram program) {
		HBOScheduleDetailPopUp screenDetail = new HBOScheduleDetailPopUp();
		Bundle args = new Bundle();
		args.putSerializable("HBOProgram", program);
		screenDetail.setArguments(args);
		return screenDetail;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature is requested before the layout is inflated into the dialog, and the
		// window background is made transparent.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));  
		rootView = inflater.inflate(R.layout.hbo_schedule_program_details, container);
		program = (HBOProgram) getArguments().getSerializable("HBOProgram");

		// Any exception during setup is swallowed, so the view can come back partly filled and
		// without the detail request scheduled.
		try {
			detailService = ApplicationContainer.getInstance().getComponent(ProgramDetailService.class);

			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

			Typeface hurme = HBOApplication.getHurmeGeometricSans2();

			TextView programTitle = (TextView) rootView.findViewById(R.id.programTitle);
			programTitle.setText(program.getName());
			programTitle.setTypeface(hurme);

			TextView programGenre = (TextView) rootView.findViewById(R.id.programGenre);
			programGenre.setTypeface(hurme);

			// "Series" or "Séries" map to the series label and colour. Any unlisted type is shown
			// verbatim in the default colour, and a null type leaves the genre view as laid out.
			if (program.getType() != null) {
				if (program.getType().equals("Series") || program.getType().equals("S\u00e9ries")) {
					programGenre.setText(getActivity().getResources().getString(R.string.serie));
					programGenre.setTextColor(getActivity().getResources().getColor(R.color.schedule_series));
				} else if (program.getType().equals("Documental")) {
					programGenre.setText(getActivity().getResources().getString(R.string.documental));
					programGenre.setTextColor(getActivity().getResources().getColor(R.color.schedule_documentals));
				} else if (program.getType().equals("Specials")) {
					programGenre.setText(getActivity().getResources().getString(R.string.especial));
					programGenre.setTextColor(getActivity().getResources().getColor(R.color.schedule_specials));
				} else if (program.getType().equals("Movie")) {
					programGenre.setText(getActivity().getResources().getString(R.string.pelicula));
					programGenre.setTextColor(getActivity().getResources().getColor(R.color.schedule_movies));
				} else {
					programGenre.setText(program.getType());
					programGenre.setTextColor(getActivity().getResources().getColor(R.color.schedule_default));
				}
			}

			TextView descriptionText = (TextView) rootView.findViewById(R.id.programDescription);
			descriptionText.setText(program.getSynopsis());
			descriptionText.setTypeface(hurme);
			// Same view id as descriptionText, so showDetails later overwrites the initial
			// synopsis with the fetched one.
			descLabel = (TextView) rootView.findViewById(R.id.programDescription);
			scrollDescription = (ScrollView) rootView.findViewById(R.id.scrollDescription);

			// The detail request starts 500 ms later, from the Timer's own thread rather than the
			// main thread, so the offline branch moves to the main thread for its toast.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					getProgramInformation();
				}
			}, 500);
		} catch (Exception exc)  {

		}

		return rootView;
	}

	/**
	 * Runs first on the Timer thread and again from either retry; every exception, including one
	 * from a null activity, ends in the empty catch.
	 */
	private void getProgramInformation() {
		try {
			if (NetworkUtils.isOnline(getActivity().getApplicationContext()))
			{
				// Besides the listener, the request takes the current program, the app language
				// and the platform string "Android".
				detailService.getProgramDetail(new ServiceExecutionListener() {

					@Override
					public void onError(ServiceError error) {
						PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {

							@Override
							public void onRetry() {
								getProgramInformation();
							}

							@Override
							public void onCancel() {
								dismiss();
							}
						});
					}

					@Override
					public void onCallComplete(Object object) {
						// The response must be an HBOProgram; its program and season ids are
						// overwritten with those of the program passed in before it becomes the
						// field, so getBroadcast sends the merged program.
						try {
							HBOProgram programDetail = (HBOProgram) object;
							programDetail.setProgramId(program.getProgramId());
							programDetail.setSeasonId(program.getSeasonId());
							program = programDetail;
							showDetails();
							getBroadcast();
						} catch (Exception exc)  {

						}
					}

				}, program, HBOApplication.getAppContext().getLanguaje(), "Android");
			} else {
				final Activity activity = getActivity();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.sin_conexion_a_internet, Toast.LENGTH_LONG).show();
						dismiss();
					}
				});
			}

		} catch (Exception exc)  {

		}
	}

	/**
	 * Requests the broadcasts for the current program with the app language and country. On error
	 * the same retry popup appears, and retry repeats only this request.
	 */
	private void getBroadcast() {
		try {
			detailService.getMediaBroadcats(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {

					PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {

						@Override
						public void onRetry() {
							getBroadcast();
						}

						@Override
						public void onCancel() {
							dismiss();
						}
					});
				}

				@Override
				public void onCallComplete(Object object) {
					try {
						program.setBroadcasts((ArrayList<HBOBroadcast>) object);
						showBroadcast();
					} catch (Exception exc)  {

					}
				}
			}, HBOApplication.getAppContext().getLanguaje(), program, HBOApplication.getAppContext().getCountry());
		} catch (Exception exc)  {

		}
	}

	private void showDetails() {
		try {
			// A null or empty synopsis hides the whole description scroll area instead of leaving
			// it blank.
			if (program.getSynopsis() != null && !program.getSynopsis().equals("")){
				descLabel.setText(program.getSynopsis());
			} else {
				scrollDescription.setVisibility(View.GONE);
			}
			// The first of showDetails and showBroadcast to get here sets the flag, and the second
			// hides the bar; for example, details arrive and set it true, then broadcasts arrive
			// and hide the bar.
			if (haveToCloseProgressBar)
				progressBar.setVisibility(View.GONE);
			else
				haveToCloseProgressBar = true;
		} catch (Exception exc)  {

		}
	}

	private void showBroadcast() {

		try {
			LinearLayout container = (LinearLayout) rootView.findViewById(R.id.broadcastContainer);
			if (program.getBroadcasts() != null)
			{
				// Broadcasts are taken in list order, and only one whose date equals the last
				// added row's date is skipped; dates A, A, B, A give rows A, B, A.
				for (HBOBroadcast broadcast : program.getBroadcasts())
				{
					if (broadcastNoMostrado(broadcast, broadcastAnt))
					{
						HBOScheduleDetailBroadcastItem broadcastItem = new HBOScheduleDetailBroadcastItem(getActivity(), broadcast, program.getName(), program.getDuration());
						container.addView(broadcastItem);
						broadcastAnt = broadcast;
					}
				}
			} else {
				// A null list hides the container, while an empty list leaves it visible with no
				// rows.
				container.setVisibility(View.GONE);
			}
			if (haveToCloseProgressBar)
				progressBar.setVisibility(View.GONE);
			else
				haveToCloseProgressBar = true;
		} catch (Exception exc)  {

		}
	}

	/**
	 * True when nothing has been added yet or when the dates differ by equals.
	 */
	private boolean broadcastNoMostrado(HBOBroadcast broadcast, HBOBroadcast broadcastAnt)
	{
		if (broadcastAnt == null) {
			return true;
		} else {
			return !broadcast.getDate().equals(broadcastAnt.getDate());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the fragment's retain-instance setting to the blur engine on every resume.
		mBlurEngine.onResume(getRetainInstance());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mBlurEngine.onDismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBlurEngine.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The dismiss message is cleared while the dialog exists and before super tears the view
		// down.
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
