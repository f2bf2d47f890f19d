/*
 * Plays one video full screen and, when it ends, moves on through a queue of following items
 * passed in the intent, sending playback milestone, pause, seek and share events to the Analytics
 * and Media trackers. onCreate reads the starting media and trims the optional programList or
 * mediaList extras to the items after it; onResume then calls findAndInitViews, which binds views,
 * loads the stream URL built by prepareVideoUrl and registers the player and UI listeners. When
 * the player is prepared it starts two Timers, one refreshing the seek bar and remaining time and
 * one hiding the controls. onPause cancels both and stores the position and media in the
 * application object, so the next findAndInitViews can resume the same video. The Twitter and
 * email shares first save the item's image to external storage, asking for write permission and
 * retrying from onRequestPermissionsResult.
 */
package com.nordazo.android.hbo.phone.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.ProgramDetailService;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.CustomVideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

public class FullScreenVideoActivity extends Activity {


    /**
     * Filled by findAndInitViews, so none of these is bound before the first onResume has run it.
     */
    private ImageView playPauseButton, imageViewMedia, btnCancel, btnFb, btnTw, btnMail;
    private RelativeLayout videoImageContent, relativeButtons;
    private SeekBar seekBarTime;
    private TextView videoDescripcion, labelBufering , videoTimeComplete;

    private CustomVideoView videoView;
    private LinearLayout mediaControllerContent;
    /**
     * Last playback position in milliseconds. The progress timer only moves it forward, the seek
     * bar and play button set it directly, completion and errors reset it to 0, and onPause and
     * onDestroy store it for resuming. A value of 0 makes the play button reload the stream
     * instead of seeking.
     */
    private int videoPosition=0;
    private Uri videoUrl;
    /**
     * Set once the player has been prepared and cleared on error; the play button ignores taps
     * while it is false.
     */
    private boolean videoStart =false;

    /**
     * Start as empty strings so the analytics values built from them have text even when the media
     * lacks a field; onCreate only overwrites them with non-null values, while onCompletion copies
     * the next item's values without that check.
     */
    private String gen = "";
    private String id = "";
    private String name = "";
    private String type = "";

    /**
     * Set by the video view's pause callback and cleared by the next play callback, so Media.play
     * is sent again only to resume after a reported pause.
     */
    private boolean onPause = false;

    /**
     * Milestone flags read by the Media callback in onPrepared: the start, 25%, 50% and 75% events
     * are each sent at most once, since nothing in this class clears them.
     */
    private boolean tracked00 = false;
    private boolean tracked25 = false;
    private boolean tracked50 = false;
    private boolean tracked75 = false;

    /**
     * Records which share flow asked for storage permission, so onRequestPermissionsResult retries
     * email when true and Twitter when false.
     */
    private boolean sharingEmail = false;


    /**
     * Taken from the application container in onCreate; used to report the play event and to fetch
     * the Facebook share id.
     */
    private ProgramDetailService detailService;

    /**
     * timerVideo refreshes progress every second and timerControls hides the controls; each is
     * cancelled before it is replaced, and onPause cancels both.
     */
    private Timer timerVideo,timerControls;
    /**
     * The item now playing. It is replaced by the next queued item on completion and stored in the
     * application object on pause, so a resumed screen can recognise the same video by its URL.
     */
    private HBOMedia media;

    /**
     * Queues of items that follow the starting media, built in onCreate. When programList has
     * entries it is the one played, otherwise mediaList; mediaListPosition is the index of the
     * next entry to play and grows by one per completed video.
     */
    private ArrayList<HBOProgram> programList = new ArrayList<HBOProgram>();
    private ArrayList<HBOMedia> mediaList = new ArrayList<HBOMedia>();
    private int mediaListPosition = 0;

    /* FACEBOOK */
    protected CallbackManager mCallbackManager;


    /**
     * Every setup step sits in one try whose catch is empty, so a failure at any step silently
     * skips all the steps after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbo_full_screen_video);
        try{

            /* FB */
            FacebookSdk.sdkInitialize(getApplicationContext());
            /* END FB */

            goTotalInmersive();
            detailService = ApplicationContainer.getInstance().getComponent(ProgramDetailService.class);
            // The starting item must be in the extras under "media"; the two queue extras below
            // are optional.
            media = (HBOMedia) getIntent().getExtras().get("media");


            // Reports the play to the service; both outcomes are ignored.
            detailService.sendPlayEvent(new ServiceExecutionListener() {


                @Override
                public void onError(ServiceError e) {
                }

                @Override
                public void onCallComplete(Object result) {
                }
            }, media);


            // Keeps only the programs after the one whose entry id matches the starting media. For
            // a list A, B, C starting at B, programList becomes [C]; if no entry matches, it stays
            // empty and nothing plays after the first video.
            if(getIntent().getExtras().get("programList") != null) {
                ArrayList<HBOProgram> programListAux = (ArrayList<HBOProgram>) getIntent().getExtras().get("programList");
                boolean after = false;


                for (HBOProgram p : programListAux) {
                    if (after) {
                        programList.add(p);
                    } else {
                        if (p.getEntry_id().equals(media.getEntry_id())) {
                            after = true;
                        }
                    }
                }

            }


            // The same trimming for mediaList, matched by id instead of entry id.
            if(getIntent().getExtras().get("mediaList") != null) {
                ArrayList<HBOMedia> mediaListAux = (ArrayList<HBOMedia>) getIntent().getExtras().get("mediaList");
                boolean after = false;

                for (HBOMedia m : mediaListAux) {
                    if (after) {
                        mediaList.add(m);
                    } else {
                        if (m.getId().equals(media.getId())) {
                            after = true;
                        }
                    }
                }
            }


            // Each field is copied only when non-null, so absent values keep the empty-string
            // defaults.
            if(media.getId() != null)
                id=media.getId();



            if(media.getGenre() != null)
                gen =media.getGenre();

            if(media.getType() != null)
                type =media.getType();


            if(media.getTitle()!= null)
                name=media.getTitle();

            // Screen view for the pop-out player. The timeparting value is the current time in the
            // default locale as hour, minute, AM/PM marker and weekday, for example "09:15
            // PM|Tue".
            HashMap param = new HashMap();
            param.put("s.contextData.category", "Product Info:Videos:Video Pop-out");
            param.put("s.contextData.friendlyPageName", "Product Info");
            param.put("s.contextData.platform", "Android");

            Date date = new Date();
            param.put("s.contextData.timeparting", new SimpleDateFormat("hh:mm aa'|'EEE").format(date));
            Analytics.trackState("Android:Product Info:Videos:Video Pop-out:Product Info", param);


            // Login results reach this callback only because onActivityResult forwards every
            // result to mCallbackManager. A successful login posts the item that shareFacebook
            // stored in mediaToShare.
            mCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    postToFacebook(mediaToShare,shareTypeToShare);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException exception) {
                }
            });

        }catch (Exception e){

        }
    }



    /**
     * Binds views and registers every listener for the current media, starts loading its stream,
     * fills in title, remaining time and poster image, and restarts from the stored position when
     * the application still holds the same video. It runs from onResume and again from
     * onCompletion for each next item.
     */
    private void findAndInitViews() {

        Typeface hurmeGeometricSans2 = HBOApplication.getHurmeGeometricSans2();

        relativeButtons = (RelativeLayout) findViewById(R.id.relativeButtons);
        videoImageContent = (RelativeLayout) findViewById(R.id.videoImageContent);
        mediaControllerContent = (LinearLayout) findViewById(R.id.mediaControllerContent);

        videoView = (CustomVideoView) findViewById(R.id.video);

        seekBarTime = (SeekBar) findViewById(R.id.seekBarTime);
        seekBarTime.setThumb(ContextCompat.getDrawable(this,R.color.clear_color));

        videoDescripcion = (TextView) findViewById(R.id.videoDescripcion);

        labelBufering = (TextView) findViewById(R.id.labelBufering);
        videoTimeComplete = (TextView) findViewById(R.id.videoTimeComplete);

        playPauseButton = (ImageView) findViewById(R.id.playPauseButton);
        imageViewMedia = (ImageView) findViewById(R.id.imageViewMedia);
        btnCancel = (ImageView) findViewById(R.id.btnCloe);

        videoDescripcion.setTypeface(hurmeGeometricSans2);
        labelBufering.setTypeface(hurmeGeometricSans2);
        videoTimeComplete.setTypeface(hurmeGeometricSans2);



        // A failure here only logs and leaves immersive mode; the rest of the method still
        // registers the listeners.
        try {

           videoUrl = prepareVideoUrl(media.getUrlVideo());
           // The buffering label stays up until onPrepared or the first nonzero position hides it.
           labelBufering.setVisibility(View.VISIBLE);
           videoView.setVideoURI(videoUrl);


        } catch (Exception e) {

            e.printStackTrace();
            outTotalInmersive();
        }

        videoView.requestFocus();

        // Runs when the stream is ready. It hides the poster and buffering label, switches the
        // button to pause, starts the control-hide timer, opens a Media tracking session and
        // starts playback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {


                imageViewMedia.setVisibility(View.GONE);
                labelBufering.setVisibility(View.GONE);


                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_pause_on));
                goTotalInmersive();

                // The controls hide 5 seconds from now and again every 5 seconds while this timer
                // runs.
                hideControlsReminder(5);

                String nameAux = name;

                try {
                    // A null name makes htmlEncode throw; the raw name is then kept.
                    nameAux = htmlEncode(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }



                // The session key is id + "|" + the encoded name. The later Media.play, track,
                // stop and close calls build the same key to address this session.
                MediaSettings settings = Media.settingsWith(id + "|" + nameAux, videoView.getDuration(), "Android Phone Player", id);
                settings.segmentByMilestones=true;
                Media.open(settings, new Media.MediaCallback() {

                    // Milestone check on each tracker callback. The first callback always sends
                    // the start event, and each flag keeps its event from repeating.
                    @Override
                    public void call(Object context) {
                        try {
                            Log.d("VIDEOTIMER", String.valueOf(videoView.getCurrentPosition()));

                            if (!tracked00) {
                                tracked00 = true;
                                track("m_s","1:M:0-25");
                            }

                            // duration / 4 and duration / 2 use integer division, so a 200001 ms
                            // video reaches its 25% mark at 50000 ms and its 50% mark at 100000
                            // ms.
                            if (videoView.getCurrentPosition() >= videoView.getDuration() / 4 && !tracked25) {
                                tracked25 = true;
                                track("m_i","1:M:0-25");
                            }

                            if (videoView.getCurrentPosition() >= videoView.getDuration() / 2 && !tracked50) {
                                tracked50 = true;
                                track("m_i","2:M:25-50");
                            }

                            // This mark compares against a double: for 200001 ms it needs
                            // 150000.75 ms, first reached at 150001 ms.
                            if (videoView.getCurrentPosition() >= videoView.getDuration() * 0.75 && !tracked75) {
                                tracked75 = true;
                                track("m_i","3:M:50-75");
                            }

                        } catch (Exception e) {
                        }
                    }
                });


                // A max of 0 means the duration is not known yet. The runnable below fills it in,
                // the seek bar listener ignores drags until then, and the progress timer's
                // position-below-max test fails, so the timer makes no updates.
                seekBarTime.setMax(0);

                // Polls until the player reports a nonzero position, then hides the poster and
                // buffering label and, only while the max is still 0, sets the max to the duration
                // and writes the remaining time.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {


                        try {


                            if(mp.getCurrentPosition()!=0) {

                                imageViewMedia.setVisibility(View.GONE);
                                labelBufering.setVisibility(View.GONE);

                                if(seekBarTime.getMax()==0) {
                                    seekBarTime.setMax(mp.getDuration());


                                    // Remaining time in whole seconds. With videoPosition 0 and a
                                    // 125000 ms duration, aux is 125, minutes 2 and seconds 125 -
                                    // 120 = 5, shown as "02:05".
                                    float aux = Math.abs((videoPosition / 1000) - (mp.getDuration() / 1000));

                                    int minutes = Float.valueOf(aux / 60).intValue();
                                    int seconds = Float.valueOf(aux).intValue() - (minutes * 60);


                                    videoTimeComplete.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

                                }

                            }else{

                                // Posting this same runnable again keeps polling every 50 ms until
                                // playback has moved.
                                new Handler().postDelayed(this, 50);

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            outTotalInmersive();

                        }
                    }


                });



                // Lets the play button handler act from now on.
                videoStart =true;
                // A new prepare (resume, replay, next item) replaces the previous timer.
                if (timerVideo != null)
                    timerVideo.cancel();
                timerVideo = new Timer();
                // After a one-second delay and then every second, advances the stored position,
                // seek bar and remaining time on the UI thread.
                timerVideo.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        FullScreenVideoActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {


                                    // Updates only while playing, once the max is known, and when
                                    // the position has not dropped below videoPosition. A drag on
                                    // the seek bar sets videoPosition first, so the test passes
                                    // again from the new point.
                                    if(mp.getCurrentPosition()>=videoPosition && mp.getCurrentPosition() < seekBarTime.getMax() && videoView.isPlaying()  ){

                                        videoPosition = mp.getCurrentPosition();

                                        if(seekBarTime.getMax()!=0)
                                            seekBarTime.setProgress(videoPosition);

                                        float aux = Math.abs((videoPosition / 1000) - (mp.getDuration() / 1000));

                                        int minutes = Float.valueOf(aux / 60).intValue();
                                        int seconds = Float.valueOf(aux).intValue() - (minutes * 60);

                                        videoTimeComplete.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));


                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    outTotalInmersive();
                                }
                            }
                        });


                    }
                }, 1000, 1000);

                videoView.start();


                // The Media session starts reporting play from offset 0.
                Media.play(id + "|" +  nameAux, 0);

            }
        });



        // Each seek reported by the video view goes to the Media session as a backward or forward
        // seek event, tagged with genre, page name and time of day.
        videoView.setSeekListener(new CustomVideoView.SeekListener() {
            @Override
            public void onSeekTo(boolean back) {

                String localName = name;
                String localGen = gen;


                HashMap param = new HashMap();
                param.put("s.contextData.category", "Video Pause");

                param.put("s.contextData.platform", "Android");

                try {

                    localGen = htmlEncode(gen);
                    localName = htmlEncode(name);

                } catch (Exception e) {
                }

                param.put("s.contextData.videoGenre", localGen);

                param.put( "s.contextData.friendlyPageName", "Video | " + localName );


                // Only one of the two seek keys is present in a given event.
                if(back) {
                    param.put("s.contextData.videoSeekBackward", "VERDADERO");
                } else {
                    param.put("s.contextData.videoSeekForward", "VERDADERO");
                }

                Date date = new Date();
                String strDateFormat = "hh:mm aa'|'EEE";
                SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

                param.put("s.contextData.timeparting", sdf.format(date));


                Media.track(id + "|" +  localName, param);
            }
        });


        // A pause sends a pause event, stops the Media session at the current position and sets
        // onPause. The next play resumes the session at the current position only when that flag
        // is set.
        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {

                if(onPause) {
                    onPause = false;


                    String localName = name;

                    try {

                        localName = htmlEncode(name);

                    } catch (Exception e) {
                    }

                    Media.play(id + "|" + localName, videoView.getCurrentPosition());

                }

            }

            @Override
            public void onPause() {

                onPause = true;

                String localName = name;
                String localGen = gen;
                HashMap param = new HashMap();
                param.put("s.contextData.category", "Video Pause");
                param.put("s.contextData.platform", "Android");

                try {

                    localGen = htmlEncode(gen);
                    localName = htmlEncode(name);


                } catch (Exception e) {
                }

                param.put("a.media.name", id + "|" + localName);
                param.put("s.contextData.friendlyPageName", "Video | " + localName);
                param.put("s.contextData.videoGenre", localGen);
                param.put("s.contextData.videoPause", "VERDADERO");


                Date date = new Date();
                String strDateFormat = "hh:mm aa'|'EEE";
                SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

                param.put("s.contextData.timeparting", sdf.format(date));


                Media.track(id + "|" +  localName, param);


                Media.stop(id + "|" + localName, videoView.getCurrentPosition());

            }
        });

        // Taps on the video area toggle the controls, using relativeButtons' visibility as the
        // current state. Hiding them also hides the system bars, and showing them brings the bars
        // back.
        videoImageContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(relativeButtons.getVisibility()==View.VISIBLE) {
                    hideControlsOnScreen();
                    goTotalInmersive();
                }else{
                    showControlsOnScreen();
                    outTotalInmersive();
                }

            }
        });


        // On a playback error the screen returns to its idle look with position 0 and videoStart
        // false, so the play button does nothing until a later prepare. Returning false reports
        // the error as not handled by this listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                imageViewMedia.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_play_on));
                seekBarTime.setProgress(0);

                videoPosition=0;
                videoStart =false;

                outTotalInmersive();

                return false;
            }
        });

        // At the end of a video this resets the UI, sends the last-quarter segment and closes the
        // Media session. It then loads the next queued item, or closes the screen when none is
        // left.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                imageViewMedia.setVisibility(View.VISIBLE);
                seekBarTime.setProgress(seekBarTime.getMax());
                videoTimeComplete.setText("00:00");
                seekBarTime.setProgress(0);
                videoPosition=0;
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_play_on));


                String nameAux = name;
                try {
                    nameAux = htmlEncode(name);
                } catch (Exception e) {
                }

                track("m_i","4:M:75-100");

                // Closing uses the same id|name key opened in onPrepared, which is why it runs
                // before id and name move on to the next item.
                Media.close(id + "|" + nameAux);

                try {


                    // Continues while the index is inside either list. With mediaList [C, D], the
                    // first completion plays C and sets the index to 1, the second plays D and
                    // sets it to 2, and the third finds 2 < 2 false and finishes.
                    if ( (mediaList.size() > 0 && mediaListPosition < mediaList.size()) ||   (programList.size() > 0 && mediaListPosition < programList.size()) ) {


                        // programList wins when it has entries. Its program is converted into a
                        // media object whose id is the program id or, when that is null, the
                        // season id.
                        if (programList.size() > 0) {
                            videoUrl = prepareVideoUrl(programList.get(mediaListPosition).getVideoUrl());
                            labelBufering.setVisibility(View.VISIBLE);
                            videoView.setVideoURI(videoUrl);

                            HBOMedia hboMedia = new HBOMedia();
                            hboMedia.setTitle(programList.get(mediaListPosition).getName());
                            hboMedia.setDuration(programList.get(mediaListPosition).getDuration());
                            hboMedia.setDescription(programList.get(mediaListPosition).getSynopsis());
                            hboMedia.setUrlVideo(programList.get(mediaListPosition).getVideoUrl());
                            hboMedia.setUrlImage(programList.get(mediaListPosition).getImage());
                            hboMedia.setEntry_id(programList.get(mediaListPosition).getEntry_id());
                            hboMedia.setGenre(programList.get(mediaListPosition).getGenre());
                            hboMedia.setType(programList.get(mediaListPosition).getType());
                            hboMedia.setId(programList.get(mediaListPosition).getProgramId() != null ? programList.get(mediaListPosition).getProgramId() : programList.get(mediaListPosition).getSeasonId());


                            media = hboMedia;
                            mediaListPosition++;


                        } else {
                            videoUrl = prepareVideoUrl(mediaList.get(mediaListPosition).getUrlVideo());
                            labelBufering.setVisibility(View.VISIBLE);
                            videoView.setVideoURI(videoUrl);
                            media = mediaList.get(mediaListPosition);
                            mediaListPosition++;
                        }

                        // The analytics fields now follow the new item, without the null checks
                        // used in onCreate.
                        id = media.getId();
                        gen = media.getGenre();
                        type = media.getType();
                        name = media.getTitle();


                        // Rebinds views and listeners and updates title, time and image for the
                        // new item. It also loads the new stream again, and that load's onPrepared
                        // restarts playback and both timers.
                        findAndInitViews();


                    } else {
                        // With nothing left to play the screen closes; onPause and onDestroy then
                        // store position 0 and this media.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    outTotalInmersive();
                }
            }
        });

        // Releasing the thumb seeks to the chosen point and resumes playback. The new point
        // becomes videoPosition, so the progress timer's forward-only check accepts it. Drags are
        // ignored while the max is 0.
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if(seekBarTime.getMax()!=0) {

                    try {

                        videoView.pause();

                        videoPosition = seekBar.getProgress();

                        videoView.seekTo(videoPosition);
                        videoView.start();

                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_pause_on));


                    } catch (Exception e) {
                        e.printStackTrace();
                        outTotalInmersive();
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });


        // Taps do nothing until the first prepare. While playing, the position is stored and
        // playback pauses. While paused, playback seeks back to videoPosition and starts, or, when
        // that is 0 after a completion or error, the stream is reloaded from the current media.
        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(videoStart) {

                    if(videoView.isPlaying()) {

                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_play_on));
                        videoPosition=videoView.getCurrentPosition();
                        videoView.pause();

                        outTotalInmersive();

                    }else{

                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_pause_on));

                        if(videoPosition!=0){
                            videoView.seekTo(videoPosition);
                            videoView.start();

                            goTotalInmersive();

                        }else{ //stop

                            try {


                                Uri uriStop = prepareVideoUrl(media.getUrlVideo());
                                labelBufering.setVisibility(View.VISIBLE);
                                videoView.setVideoURI(uriStop);

                                videoView.start();

                            }catch (Exception e){
                                e.printStackTrace();
                                outTotalInmersive();
                            }

                        }
                    }
                }

            }
        });



        videoDescripcion.setText(media.getTitle());

        // Remaining time shown before playback, from videoPosition and the media's duration, both
        // taken as milliseconds and worked out as in onPrepared.
        float aux = Math.abs((videoPosition / 1000) - (Integer.valueOf(media.getDuration()).intValue() / 1000));

        int minutes = Float.valueOf(aux / 60).intValue();
        int seconds = Float.valueOf(aux).intValue() - (minutes * 60);

        videoTimeComplete.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));




        // The placeholder drawable is shown while loading and on failure. RGB_565 and sampled
        // scaling keep the bitmap smaller in memory, and the disc cache reuses it.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.default_img_for_images_gallery)
                .showImageOnLoading(R.drawable.default_img_for_images_gallery)
                .build();
        ImageLoader.getInstance().displayImage(media.getUrlImage(), imageViewMedia, options);


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnFb = (ImageView) findViewById(R.id.btnFb);

        btnFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fetches a share id for the item's entry id, then starts the Facebook flow; a
                // service error shows a toast.
                detailService.getIdShareFace(new ServiceExecutionListener() {
                    @Override
                    public void onError(ServiceError serviceError) {
                        Toast.makeText(FullScreenVideoActivity.this, getResources().getString(R.string.error_post), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCallComplete(Object result) {

                        String idFace=(String)result;

                        shareFacebook(media,idFace,"Video");

                    }
                }, media.getEntry_id());

            }
        });

        btnTw = (ImageView) findViewById(R.id.btnTw);

        btnTw.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        shareOnTwitter(media, "Video");

                    }
                });

        btnMail = (ImageView) findViewById(R.id.btnMail);

        btnMail.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        shareByEmail(media,"Video");

                    }
                });

        // From Lollipop on, moves the share buttons and the close button 80 px down and 20 px in
        // from their sides, because on these versions the layout extends under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            buttonsParams.setMargins(0, 80, 20, 0);
            buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeButtons.setLayoutParams(buttonsParams);

            RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cancelParams.setMargins(20, 80, 0, 0);
            btnCancel.setLayoutParams(cancelParams);

        }


        // Values stored by onPause or onDestroy. A matching video URL means the same video was
        // playing, so playback restarts from the stored position.
        Integer lastPosition = ((HBOApplication)getApplication()).getLastVideoPosition();
        HBOMedia lastMedia = ((HBOApplication)getApplication()).getMediaOnVideo();

        if (lastMedia != null && lastPosition != null){

            if (lastMedia.getUrlVideo().equals(media.getUrlVideo())){
                try {

                    labelBufering.setVisibility(View.VISIBLE);
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_fullscreen_pause_on));

                    videoUrl = prepareVideoUrl(media.getUrlVideo());
                    videoView.setVideoURI(videoUrl);
                    videoPosition = lastPosition;
                    videoView.seekTo(lastPosition);

                    videoView.start();
                    goTotalInmersive();

                } catch (Exception e) {

                    e.printStackTrace();
                    outTotalInmersive();
                }

            }

            //else, a new video will start playing
        }




    }

    /**
     * This method alows the user to share this shared object by e-mail, attaching its image
     */


    public void shareByEmail(HBOMedia media, String shareType) {

        // The item, share type and flow are stored first so that a permission grant can run this
        // same share again through onRequestPermissionsResult.
        sharingEmail = true;
        mediaToShare = media;
        shareTypeToShare = shareType;

        // check permission to storage (WRITE_EXTERNAL_STORAGE)
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !checkPermissions()) {
            return;
        }


        // Sends the share action, builds a send intent with subject and text, and attaches the
        // item's image once it is saved to external storage.
        try {

            HashMap param = new HashMap();
            param.put("s.contextData.category", "Social");
            param.put("s.contextData.friendlyPageName", shareType+" - Email|"+htmlEncode(media.getTitle()));
            param.put("s.contextData.platform", "Android");
            param.put("s.contextData.shareType", "Email");

            Date date = new Date();
            String strDateFormat = "hh:mm aa'|'EEE";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);


            param.put("s.contextData.timeparting", sdf.format(date));

            Analytics.trackAction("Android:Social:"+shareType+" - Email|"+htmlEncode(media.getTitle()) , param);


            String subject = getResources().getString(R.string.i_am_seen_it) + " " + media.getTitle();

            String body = media.getDescription() + "\n via HBO";

            // With an entry id, the body becomes a player link for that entry instead of the
            // description.
            if (media.getEntry_id() != null)
                body = "http://cdnapi.kaltura.com/index.php/kwidget/wid/_766402/uiconf_id/8700151/entry_id/" + media.getEntry_id() + "\n via HBO";

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);

            intent.setType("application/image");



            // add file
            URL url = new URL(media.getUrlImage()+ "/width/400/height/250" );

            // The file is named after the media id, so shares of the same item use one path and
            // each download overwrites it.
            String path = Environment.getExternalStorageDirectory().toString() + "/HBO/Share/Image-" + media.getId()+".png";
            File imageFile = new File(path);

            // deleteOnExit only schedules removal for when the process exits normally.
            imageFile.deleteOnExit();
            Uri uri = Uri.fromFile(imageFile);

            intent.putExtra(Intent.EXTRA_STREAM, uri);



            // The chooser opens only after the download succeeds; a failed download shows the
            // email error toast instead.
            downloadThen(url, imageFile, new Runnable() {
                @Override
                public void run() {
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_an_email_client)));
                }
            }, R.string.email_error);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.email_error), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Item and share type waiting for a Facebook login or a permission answer. The share methods
     * set them, and the login callback and onRequestPermissionsResult read them.
     */
    private HBOMedia mediaToShare;
    private String shareTypeToShare;

    /**
     * Posts at once when a current, unexpired access token exists. Otherwise it starts a login
     * with the public_profile permission, and the callback registered in onCreate posts after a
     * successful login.
     */
    public void shareFacebook(HBOMedia media, String id, String shareType) {
        try {
            mediaToShare = media;
            shareTypeToShare = shareType;
            if(AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired() ) {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            }else{
                postToFacebook(media,shareType);
            }
        } catch (Exception e) {
            Toast.makeText(FullScreenVideoActivity.this, getResources().getString(R.string.error_facebook_loged), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the share action, then opens the share dialog with a fixed link and the item's title,
     * image and description, using an empty description when the item has none.
     */
    private void postToFacebook(HBOMedia mediaToShare, String shareTypeToShare){

        try {

            HashMap param = new HashMap();
            param.put("s.contextData.category", "Social");
            param.put("s.contextData.friendlyPageName", shareTypeToShare + " - Facebook|" + htmlEncode(mediaToShare.getTitle()));
            param.put("s.contextData.platform", "Android");
            param.put("s.contextData.shareType", "Facebook");
            param.put("s.contextData.socialMediaIntegrationUsed", "VERDADERO");

            Date date = new Date();
            String strDateFormat = "hh:mm aa'|'EEE";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);


            param.put("s.contextData.timeparting", sdf.format(date));

            Analytics.trackAction("Android:Social:" + shareTypeToShare + " - Facebook|" + htmlEncode(mediaToShare.getTitle()), param);



            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("http://www.hbo.com/"))
                    .setContentTitle(getResources().getString(R.string.i_am_seen_it) + " " + mediaToShare.getTitle())
                    .setImageUrl(Uri.parse(mediaToShare.getUrlImage()))
                    .setContentDescription(mediaToShare.getDescription()!= null ? mediaToShare.getDescription() : "")
                    .build();


            ShareDialog.show(this, content);


        }catch (Exception e){
            Toast.makeText(this, getResources().getString(R.string.error_post), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code matches the Twitter composer launch in shareOnTwitter; a posted tweet
        // shows the toast.
        if(requestCode == 10 && resultCode == RESULT_OK) {
            Toast.makeText(this, getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_LONG).show();
            super.onActivityResult(requestCode, RESULT_OK, data);
        }
        // Every result, whatever its code, goes to the Facebook callback manager; this is how
        // login results reach the callback set in onCreate.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * This method alows the user to share this shared object on a twitter profile
     */
    public void shareOnTwitter(HBOMedia media, String shareType) {

        // Clearing sharingEmail makes a later permission grant retry this Twitter flow.
        sharingEmail = false;
        mediaToShare = media;
        shareTypeToShare = shareType;

        // check permission to storage (WRITE_EXTERNAL_STORAGE)
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !checkPermissions()) {
            return;
        }

        // Unlike the email share, the image URL is used as it is, with no size suffix. The
        // composer is launched with request code 10 so onActivityResult can confirm a posted
        // tweet.
        try {

            HashMap param = new HashMap();
            param.put("s.contextData.category", "Social");
            param.put("s.contextData.friendlyPageName", shareType+" - Twitter|"+htmlEncode(mediaToShare.getTitle()));
            param.put("s.contextData.platform", "Android");
            param.put("s.contextData.shareType", "Twitter");
            param.put("s.contextData.socialMediaIntegrationUsed", "VERDADERO");

            Date date = new Date();
            String strDateFormat = "hh:mm aa'|'EEE";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.getDefault());

            param.put("s.contextData.timeparting", sdf.format(date));

            Analytics.trackAction("Android:Social:"+shareType+" - Twitter|"+htmlEncode(mediaToShare.getTitle()) , param);


            // add file
            URL url = new URL(mediaToShare.getUrlImage());

            String path = Environment.getExternalStorageDirectory().toString() + "/HBO/Share/Image-" + mediaToShare.getId()+".png";
            File imageFile = new File(path);

            imageFile.deleteOnExit();
            Uri uri = Uri.fromFile(imageFile);


            // The builder is made now, but its intent is created only after the image file exists.
            final TweetComposer.Builder builder = new TweetComposer.Builder(this)
                    .text(getResources().getString(R.string.i_am_seen_it) + " " + mediaToShare.getTitle() + " v\u00eda HBO.").image(uri);

            downloadThen(url, imageFile, new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(builder.createIntent(), 10);
                }
            }, R.string.error_post_tweet);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the image at url to file on a thread of its own, so a slow network does not hold the
     * screen, then runs share on the UI thread; a failed download shows the error text instead.
     */
    private void downloadThen(final URL url, final File file, final Runnable share, final int error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Commons IO writes the whole stream to the file, creating missing parent
                    // folders and overwriting an existing file.
                    FileUtils.copyURLToFile(url, file);
                    runOnUiThread(share);
                } catch (Exception e) {
                    // Toasts need the UI thread, so the error is posted there as well.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FullScreenVideoActivity.this, getResources().getString(error), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /* END FACEBOOK*/

    @Override
    public void onResume() {
        // Lifecycle collection resumes here and pauses in onPause. Views and the stream are set up
        // on every resume, and this is also what starts the first playback after onCreate.
        Config.collectLifecycleData(this);
        findAndInitViews();
        super.onResume();
    }

    /**
     * Stores the position and media in the same way as onPause, then releases the player.
     */
    @Override
    protected void onDestroy() {
        ((HBOApplication)getApplication()).setLastVideoPosition(videoPosition);
        ((HBOApplication)getApplication()).setMediaOnVideo(media);

        videoView.pause();
        videoView.stopPlayback();

        super.onDestroy();
    }

    @Override
    public void onPause() {

        // The position and media go to the application object before the player is released, so a
        // later findAndInitViews can resume the same video.
        try {

            ((HBOApplication) getApplication()).setLastVideoPosition(videoPosition);
            ((HBOApplication) getApplication()).setMediaOnVideo(media);

            Config.pauseCollectingLifecycleData();

            // Stops the periodic control hiding and the playback timer, as the player is released
            // below; the prepare that follows onResume starts both again.
            if (timerControls != null)
                timerControls.cancel();
            if (timerVideo != null)
                timerVideo.cancel();

            videoView.pause();
            videoView.stopPlayback();

            super.onPause();

        } catch (Exception e) {
        }
    }



    /**
     * On Lollipop and later, hides the status and navigation bars in immersive mode; older
     * versions are left unchanged, and any failure is ignored.
     */
    private void goTotalInmersive() {


        try{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

        }catch (Exception e){


        }
    }

    /**
     * Shows the status and navigation bars again but keeps the fullscreen layout flag, so content
     * stays laid out under the bars.
     */
    private void outTotalInmersive() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        } catch (Exception e) {

        }
    }


    /**
     * INVISIBLE keeps the hidden controls' layout space, so showing them again does not shift the
     * video.
     */
    private void hideControlsOnScreen(){

        try{

            relativeButtons.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);
            videoDescripcion.setVisibility(View.INVISIBLE);
            mediaControllerContent.setVisibility(View.INVISIBLE);
            videoTimeComplete.setVisibility(View.INVISIBLE);

        }catch (Exception e){

        }

    }


    private void showControlsOnScreen(){


        try{
            relativeButtons.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            videoDescripcion.setVisibility(View.VISIBLE);
            mediaControllerContent.setVisibility(View.VISIBLE);
            videoTimeComplete.setVisibility(View.VISIBLE);

        }catch (Exception e){

        }
    }


    /**
     * A TimerTask runs on the Timer's own thread, so the hiding is posted to the UI thread.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {


            FullScreenVideoActivity.this.runOnUiThread(new Runnable() {


                @Override
                public void run() {

                    hideControlsOnScreen();



                }
            });

        }

    }

    /**
     * Cancels any running hide timer and starts a repeating one. With sec 5 the controls hide at
     * 5000 ms and every 5000 ms after that, so controls shown by a tap stay up only until the next
     * tick.
     */
    public void hideControlsReminder(int sec) {

        if (timerControls != null)
            timerControls.cancel();
        timerControls = new Timer();
        timerControls.schedule(new RemindTask(), sec * 1000, sec * 1000);
    }


    /**
     * Sends one milestone event to the Media session with the given event code and segment label,
     * the item type as category, and the encoded genre and name.
     */
    private void track(String event, String segment) {


        String localName = name;
        String localGen = gen;

        HashMap param = new HashMap();
        param.put("s.contextData.category", type);
        param.put("pev2", "video");
        param.put("pe", event);
        param.put("a.contentType", "video");

        try {

            localGen = htmlEncode(gen);

            // Drops one trailing slash from the genre. An empty genre makes substring throw and a
            // null one makes htmlEncode throw; either way the catch keeps the raw genre and also
            // the raw name, since the name is encoded after this step.
            if(localGen.substring(localGen.length() - 1).equalsIgnoreCase("/"))
                localGen = localGen.substring(0, localGen.length() - 1);

            localName = htmlEncode(name);

        }catch(Exception e){
            e.printStackTrace();

        }

        param.put("s.contextData.videoGenre", localGen);
        param.put("a.media.segment", segment);

        param.put("s.contextData.friendlyPageName", "Video | " + localName);
        param.put("s.contextData.platform","Android");

        Date date = new Date();
        String strDateFormat = "hh:mm aa'|'EEE";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);


        param.put("s.contextData.timeparting", sdf.format(date));

        // The tracking library's debug logging is switched on before every send.
        Config.setDebugLogging(true);
        Media.track(id + "|" +  localName, param);

    }


    /**
     * Turns a download URL into a manifest URL with literal replacements that hit every
     * occurrence, even inside other words, in this order. For example
     * ".../raw/entry_id/X/version/Y" becomes ".../playManifest/entryId/X/flavorId/Y", and the
     * fixed download tail is replaced by one ending in a.m3u8. A null URL throws, and every caller
     * catches it.
     */
    private Uri prepareVideoUrl(String urlMedia) {

        String aux1 = urlMedia.replace("raw", "playManifest");
        String aux2 = aux1.replace("entry_id", "entryId");
        String aux3 = aux2.replace("version", "flavorId");
        String aux4 = aux3.replace("format/download/protocol/http/flavorParamIds/0","flavorId/o/format/applehttp/protocol/http/a.m3u8");


        return Uri.parse(aux4);

    }

    /**
     * Turns "&quot;" into an apostrophe and accented letters into named HTML entities. The
     * patterns hold no regex metacharacters, so replaceAll matches them literally. A null text
     * throws, and callers catch it and keep the raw value.
     */
    public String htmlEncode(String text){

        // The &quot; step runs first, and each later step replaces a single accented letter with
        // plain ASCII, so no later step alters an entity that an earlier one produced.
        text = text.replaceAll("&quot;", "'");
        text = text.replaceAll("\u00fa", "&uacute;");
        text = text.replaceAll("\u00da", "&Uacute;");
        text = text.replaceAll("\u00f3", "&oacute;");
        text = text.replaceAll("\u00d3", "&Oacute;");
        text = text.replaceAll("\u00ed", "&iacute;");
        text = text.replaceAll("\u00cd", "&Iacute;");
        text = text.replaceAll("\u00e9", "&eacute;");
        text = text.replaceAll("\u00c9", "&Eacute;");
        text = text.replaceAll("\u00e1", "&aacute;");
        text = text.replaceAll("\u00c1", "&Aacute;");
        text = text.replaceAll("\u00d1", "&Ntilde;");
        text = text.replaceAll("\u00f1", "&ntilde;");
        text = text.replaceAll("\u00c7", "&Ccedil;");
        text = text.replaceAll("\u00e7", "&ccedil;");
        text = text.replaceAll("\u00c3", "&Atilde;");
        text = text.replaceAll("\u00e3", "&atilde;");
        text = text.replaceAll("\u00c2", "&Acirc;");
        text = text.replaceAll("\u00e2", "&acirc;");
        text = text.replaceAll("\u00c0", "&Agrave;");
        text = text.replaceAll("\u00e0", "&agrave;");
        text = text.replaceAll("\u00cf", "&Iuml;");
        text = text.replaceAll("\u00ef", "&iuml;");
        text = text.replaceAll("\u00cc", "&Igrave;");
        text = text.replaceAll("\u00ec", "&igrave;");
        text = text.replaceAll("\u00ca", "&Ecirc;");
        text = text.replaceAll("\u00ea", "&ecirc;");
        text = text.replaceAll("\u00d5", "&Otilde;");
        text = text.replaceAll("\u00f5", "&otilde;");
        text = text.replaceAll("\u00d2", "&Ograve;");
        text = text.replaceAll("\u00f2", "&ograve;");
        text = text.replaceAll("\u00dc", "&Uuml;");
        text = text.replaceAll("\u00fc", "&uuml;");
        text = text.replaceAll("\u00d9", "&Ugrave;");
        text = text.replaceAll("\u00f9", "&ugrave;");

        return text;
    }

    /* STORAGE PERMISSION*/

    private boolean checkPermissions() {
        // Returns true only when write storage is already granted. Otherwise it requests that
        // permission with request code 0 and returns false, so the caller stops and the share is
        // retried from onRequestPermissionsResult.
        int result;

        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 0);
            return false;
        }

        return true;
    }

    /**
     * A denied or cancelled request does nothing, so that share is simply dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so this passes only when the single
        // requested permission was granted. The retry picks the flow recorded in sharingEmail.
        if (grantResults.length > 0 && grantResults[0] > PackageManager.PERMISSION_DENIED) {

            if (sharingEmail)
                shareByEmail(mediaToShare, shareTypeToShare);
            else
                shareOnTwitter(mediaToShare, shareTypeToShare);

        }
    }

    /* END STORAGE PERMISSION          */
}
