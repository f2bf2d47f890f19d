/*
 * Shows one image page of the full-screen viewer. It loads the media's image URL and handles
 * touches itself. A tap without a drag toggles between immersive mode with the controls hidden and
 * a mode with the controls shown, and a horizontal drag is passed to the activity as a swipe.
 * After the controls are shown, a Timer task returns to immersive mode. A "noshare" description
 * locks the activity to portrait and keeps the share buttons hidden however the controls are
 * toggled.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.service.ProgramDetailService;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Timer;
import java.util.TimerTask;

public class HBOFullScreenImageItem extends LinearLayout {

	private FullScreenImageActivity parentActivity;	
	private HBOMedia  media;
	private ProgramDetailService detailService;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, the origin for measuring a drag.
	 */
	private float startListX;
	private float startListY;	
	/**
	 * Once a drag passes the threshold, these flags lock its direction for the rest of the
	 * gesture; ACTION_UP clears both.
	 */
	private boolean horizontalListScrolling = false;
	private boolean verticalListScrolling = false;
	private ImageView btnFb;
	private ImageView btnTw;	
	private ImageView btnMail;
	private ImageView btnClose;
	private RelativeLayout relativeButtons;
	private RelativeLayout loading;
	private Context context;
	private Timer timerControls;

	@SuppressLint("ClickableViewAccessibility")
	public HBOFullScreenImageItem(Context context, FullScreenImageActivity parentActivity, HBOMedia  media) {
		super(context);
		this.context = context;
		this.parentActivity = parentActivity;
		this.media = media;		

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hbo_full_screen_image_item, this);
		
		if(this.media.getDescription() != null && this.media.getDescription().equals("noshare")){			
			this.parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}
				

		this.detailService = ApplicationContainer.getInstance().getComponent(ProgramDetailService.class);

		ImageView image = (ImageView)findViewById(R.id.image);
		// RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT decodes at a
		// reduced size by an integer factor. The same placeholder shows while loading and on
		// failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnFail(R.drawable.default_img_for_images_gallery)
		.showImageOnLoading(R.drawable.default_img_for_images_gallery)
		.build();	

		ImageLoader.getInstance().displayImage(this.media.getUrlImage(), image,options);

		// Cancelled when the page is detached, and also on each tap.
		timerControls = new Timer();

		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking the action strips the pointer-index bits, so multi-touch events still
				// match these cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startListX = event.getRawX();
					startListY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					float distanceX = startListX - event.getRawX();
					float distanceY = startListY - event.getRawY();
					// Moves under 15 px on both axes are ignored, so small jitter still ends as a
					// tap. For example, 10 px across and 5 px down is ignored, while 30 px across
					// and 10 px down locks the gesture as horizontal.
					if (Math.abs(distanceX) < 15 && Math.abs(distanceY) < 15)
						return false;

					if (!horizontalListScrolling && !verticalListScrolling) {
						if (Math.abs(distanceX) > Math.abs(distanceY)) {
							horizontalListScrolling = true;
							verticalListScrolling = false;
						} else {
							verticalListScrolling = true;
							horizontalListScrolling = false;
						}	
					}
					break;
				case MotionEvent.ACTION_UP:

				
					// Neither direction locked means the gesture was a tap.
					if(!horizontalListScrolling && !verticalListScrolling){
						timerControls.cancel();
						// The close button shows with the controls also where the share
						// buttons stay hidden ("noshare").
						if(btnClose.getVisibility() == View.VISIBLE)
							goTotalInmersive();
						else						
							outTotalInmersive();
						
					}
					if(horizontalListScrolling && !verticalListScrolling) {
						// A positive distance means the finger ended left of where it went down.
						float upListX = startListX - event.getRawX();
						horizontalListScroll(upListX);						
					}
					horizontalListScrolling = false;
					verticalListScrolling = false;					

					break;
				default:
					break;
				}

				// Returning true also consumes ACTION_DOWN, which keeps the later MOVE and UP
				// events of the gesture coming to this listener.
				return true;
			}
		});

		btnFb = (ImageView)findViewById(R.id.btnFb);
		btnFb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				parentActivity.shareFacebook(media,null,"Image");

			}
		});

		btnTw = (ImageView)findViewById(R.id.btnTw);
		btnTw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {					
				parentActivity.shareOnTwitter(media,"Image");					
			}
		});

		btnMail = (ImageView)findViewById(R.id.btnMail);
		btnMail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {					
				parentActivity.shareByEmail(media,"Image");					
			}
		});

		btnClose = (ImageView)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				parentActivity.onBackPressed();
			}
		});

		loading = (RelativeLayout)findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		relativeButtons = (RelativeLayout)findViewById(R.id.relativeButtons);
        
		// Each page starts in immersive mode with its controls hidden.
		goTotalInmersive();

		// On Lollipop and later the layout-fullscreen flag lets content draw under the status bar,
		// so the share column and the close button get an 80 px top margin. setMargins takes
		// pixels, not dp.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {				
			RelativeLayout.LayoutParams layoutParamsRelativeButtons=  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			int marginTop = 80;
			layoutParamsRelativeButtons.setMargins(0, marginTop, 20, 0);
			layoutParamsRelativeButtons.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeButtons.setLayoutParams(layoutParamsRelativeButtons);
			
			RelativeLayout.LayoutParams layoutParamsbtnClose=  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
			layoutParamsbtnClose.setMargins(20, marginTop, 0, 0);
			btnClose.setLayoutParams(layoutParamsbtnClose);
		}
		
		if(this.media.getDescription() != null && this.media.getDescription().equals("noshare")){
			relativeButtons.setVisibility(View.GONE);			
		}
		
	}

	/**
	 * The context must be the FullScreenImageActivity, since it is cast to that class. A positive
	 * distance is a right-to-left swipe.
	 */
	private void horizontalListScroll(float distanceX) {
		if (distanceX > 0) {// de Derecha a Izquierda	
			((FullScreenImageActivity)context).swypeRightToLeft();
		} else {// de Izqeuierda a Derecha
			((FullScreenImageActivity)context).swypeLeftToRight();		
		}
	}
	/**
	 * With the immersive flag, hiding the navigation and status bars keeps them hidden until the
	 * user swipes from a screen edge. Exceptions are swallowed.
	 */
	private void goTotalInmersive() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				parentActivity.getWindow().getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
			hideControlsOnScreen();
			

		} catch (Exception e) {
		}
	}


	/**
	 * Keeps layout-fullscreen so the content does not shift, and drops the fullscreen and
	 * hide-navigation flags so the bars reappear.
	 */
	private void outTotalInmersive() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				parentActivity.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);				
			}
			showControlsOnScreen();	
			// The tap handler has just cancelled the previous Timer, and a cancelled Timer rejects
			// new tasks, so a fresh one is made before scheduling the 6-second hide.
			timerControls = new Timer();
			hideControlsReminder(6);
		} catch (Exception e) {
		}
	}

	private void hideControlsOnScreen(){
		try{
			relativeButtons.setVisibility(View.GONE);
			btnClose.setVisibility(View.GONE);		
		}catch(Exception e){

		}
	}
	
	private void showControlsOnScreen(){
		try{
			if(this.media.getDescription() != null && this.media.getDescription().equals("noshare")){
				relativeButtons.setVisibility(View.GONE);			
			}else{
				relativeButtons.setVisibility(View.VISIBLE);
			}
			
			btnClose.setVisibility(View.VISIBLE);						
			hideControlsReminder(5);
		}catch(Exception e){

		}
	}

	/**
	 * A page that leaves the viewer ends its timer's thread.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timerControls.cancel();
	}

	/**
	 * Converts seconds to milliseconds, for example 6 to 6000, on whichever Timer the field holds
	 * at the moment.
	 */
	public void hideControlsReminder(int segundos){		
		timerControls.schedule(new RemindTask(),segundos*1000);
	}


	/**
	 * Runs on the Timer's own thread, so it posts the return to immersive mode to the UI thread,
	 * where the views may be changed. The context must be an Activity.
	 */
	class RemindTask extends TimerTask {
		public void run() {
			((Activity)context).runOnUiThread(new Runnable() {
				public void run() {
					goTotalInmersive();					
				}
			});
		}
	}
}
