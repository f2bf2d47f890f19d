/*
 * Shows one program's detail screen: its title, hashtag, background image, an alarm and info
 * button, and a list that switches between videos, images and schedules. newInstance packs the
 * program and category into the arguments, onCreate reads them and copies the device's push tags,
 * and onViewCreated wires the views and starts getProgramInformation. The requests then run as a
 * chain: the detail response calls showDetails, which calls getVideos, whose completion shows
 * videos and calls getImages, whose completion calls getSchedules. The media lists, the "service
 * returned" flags and the "user requested" flags are shared between click handlers and
 * completions. They let a tab tapped before its data arrives show a loading overlay, and let the
 * later completion display that tab.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.ProgramDetailService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.adapter.HomeProgramsDetailsAdapter;
import com.nordazo.android.hbo.phone.ui.adapter.ProgramsDetailsScheduleAdapter;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.popups.HBOPopUpProgramInformation;
import com.nordazo.android.hbo.phone.ui.popups.HBOPopUpPushNotification;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.urbanairship.UAirship;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Must be created through newInstance, because onCreate reads both values from the arguments
 * bundle and onViewCreated dereferences currentProgram without a null check.
 */
public class HBOProgramDetailsFragment extends Fragment implements Serializable{

    private ImageView bgImage;
    private ImageView alarmBtn;
    private TextView horariosBtn;
    private TextView tittleProgramName;
    private TextView hashtag;
    /**
     * videos, images and broadcasts start as empty lists in onViewCreated and are replaced
     * wholesale by each service response; the click handlers still null-check them before reading
     * size().
     */
    private ArrayList<HBOMedia> videos;
    private ArrayList<HBOMedia> images;
    private ArrayList<HBOBroadcast> broadcasts;
    private ListView mListView;
    private HBOProgram currentProgram;
    private View blurView;
    /**
     * Becomes true only in the image completion; the Imágenes click uses it to choose between
     * re-requesting images and showing the loading overlay while the first request is still out.
     */
    private Boolean isImageServiceReturned=false;
    private Boolean isScheduleServiceReturned=false;
    /**
     * Set by the Imágenes click; the image completion shows the images only when this is true, so
     * a background load does not switch the visible tab on its own.
     */
    private Boolean userRequestImages=false;
    private Boolean userRequestSchedules=false;
    private ProgressBar progressBar2;
    private TextView videosBtn;
    private TextView imagenesBtn;
    private RelativeLayout optionsContent;
    private RelativeLayout loadingListView;
    /**
     * Holds the last spacer footer added so the next show call can remove it before adding a new
     * one, which keeps at most one spacer under the list.
     */
    private RelativeLayout footerListEmpty;
    private HBOPopUpPushNotification pushNotification;
    private HBOPopUpProgramInformation popUpProgramInformation;
    private String category;

    /**
     * Snapshot of the push tags taken in onCreate; isTagSaved searches only this copy, so tags
     * added later appear only when the fragment is created again.
     */
    private List<String> tags = new ArrayList<>();
    private ProgramDetailService detailService;
    /**
     * Guards the one-time sticky header and background image setup in showVideos; onViewCreated
     * resets it so a recreated view gets that setup again.
     */
    private Boolean dataLoaded=false;

    /**
     * The keys "currentProgram" and "category" must match the ones read in onCreate; category may
     * be null, and then showDetails decides alarm visibility from the program's own type.
     */
    public static HBOProgramDetailsFragment newInstance(HBOProgram program, String category){

        HBOProgramDetailsFragment fragment = new HBOProgramDetailsFragment();
        //Prepare parameters
        Bundle args = new Bundle();
        args.putSerializable("currentProgram", program);
        args.putString("category", category);
        fragment.setArguments(args);
        //Return created fragment
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here is swallowed, so fields assigned before the failing step keep their
        // values and the rest stay at their initial values.
        try{
            //Load parameters
            currentProgram = (HBOProgram) getArguments().getSerializable("currentProgram");
            category = getArguments().getString("category");
            //init services
            detailService = ApplicationContainer.getInstance() .getComponent(ProgramDetailService.class);

            // A null tag set leaves the list empty, and isTagSaved then returns false for every
            // name.
            Set<String> tagsSpecific = UAirship.shared().getPushManager().getTags();
            if(tagsSpecific!=null){
                tags.clear();
                tags.addAll(tagsSpecific);
            }

        }catch (Exception ex){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching; it must contain every id looked up in
        // onViewCreated and by the sticky header, including header and header_image.
        return inflater.inflate(R.layout.hbo_program_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            //Build popups
            popUpProgramInformation = HBOPopUpProgramInformation.newInstance();
            pushNotification = HBOPopUpPushNotification.newInstance(this);


            //Instance lists
            videos = new ArrayList<>();
            images = new ArrayList<>();
            broadcasts = new ArrayList<>();
            // Only these flags are reset on view recreation; isImageServiceReturned and
            // isScheduleServiceReturned keep earlier values, so a tab click on a recreated view
            // may re-request instead of waiting.
            dataLoaded=false;
            userRequestImages=false;
            userRequestSchedules=false;

            //Set typeface
            Typeface regular = HBOApplication.getHurmeGeometricSans2();
            Typeface bold = HBOApplication.getHurmeGeometricSans2Black();


            //Instance views
            mListView = (ListView) view.findViewById(R.id.listview);
            blurView = view.findViewById(R.id.blurView);
            bgImage = (ImageView) view.findViewById(R.id.bg_image);
            loadingListView = (RelativeLayout) view.findViewById(R.id.loadingListView);
            progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
            optionsContent = (RelativeLayout) view.findViewById(R.id.optionsContent);

            //Tittle
            tittleProgramName = (TextView) view.findViewById(R.id.tittleProgramName);
            tittleProgramName.setTypeface(regular);
            // Filled at once from the argument program so the header is not blank while the detail
            // request runs; showDetails sets it again from the refreshed program.
            tittleProgramName.setText(currentProgram.getName());

            //Hashtag
            hashtag = (TextView) view.findViewById(R.id.hashtag);
            hashtag.setTypeface(regular);
            hashtag.setText(currentProgram.getTwitterTag());
            videosBtn = (TextView) view.findViewById(R.id.videosBtn);
            videosBtn.setTypeface(bold);
            // The Videos tab sets no request flag; with an empty list it calls getVideos, whose
            // completion also re-chains the image and schedule requests.
            videosBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    //If has videos on list show them, else do the service call
                    if(videos!=null && videos.size()>0)showVideos();
                    else getVideos();
                }
            });

            imagenesBtn = (TextView) view.findViewById(R.id.imagenesBtn);
            imagenesBtn.setTypeface(bold);
            // Example: images are empty and the request is still pending, so the overlay is shown;
            // when the image completion arrives it sees userRequestImages true, calls showImages
            // and hides the overlay.
            imagenesBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    //Indicate user had clicked the btn
                    userRequestImages=true;
                    //If has images on list show them, else do the service call
                    if(images!=null && images.size()>0)showImages();
                    else{
                        //If service already call reload images else show loading
                        if(isImageServiceReturned){
                            getImages();
                        }else{
                            loadingListView.setVisibility(View.VISIBLE);
                            progressBar2.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
            horariosBtn = (TextView) view.findViewById(R.id.horariosBtn);
            horariosBtn.setTypeface(bold);
            // Same decision as the Imágenes tab: data shows at once, a returned-but-empty result
            // triggers a new request, and a pending request shows the overlay until getSchedules
            // completes.
            horariosBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    //Indicate user has clicked the btn
                    userRequestSchedules=true;
                    //If have data show them, else if service already returned reload schedules, else show loading
                    if(broadcasts!=null && broadcasts.size()>0)showSchedules();
                    else{
                        if(isScheduleServiceReturned)  getSchedules();
                        else{
                            loadingListView.setVisibility(View.VISIBLE);
                            progressBar2.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });

            //Alarm btn
            alarmBtn = (ImageView) view.findViewById(R.id.alarmBtn);
            alarmBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The isVisible check stops a second show of the same dialog instance on
                    // repeated taps; both popups are shown through the activity's framework
                    // FragmentManager, not the support one.
                    if(pushNotification!=null && !pushNotification.isVisible()){
                        pushNotification.setProgram(currentProgram);
                        pushNotification.show(getActivity().getFragmentManager(), "");
                    }
                }
            });

            //InfoBtn
            ImageView infoBtn = (ImageView) view.findViewById(R.id.infoBtn);
            infoBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(popUpProgramInformation!=null && !popUpProgramInformation.isVisible()){
                        popUpProgramInformation.setProgram(currentProgram);
                        popUpProgramInformation.show(getActivity().getFragmentManager(), "");
                    }
                }
            });


            //loading information
            getProgramInformation();

            //Set tittle to empty
            if(getActivity()!=null)((MainActivity)getActivity()).setViewTittle("");


        }catch (Exception ex){
            // A failure in any setup step skips every step after it, including the detail request,
            // and only prints the stack trace.
            ex.printStackTrace();
        }
    }

    //Set alarm btn on
    public void setAlarmBtnOn(){
        // Needs alarmBtn, so it is only valid after onViewCreated has run.
        alarmBtn.setImageResource(R.drawable.detalle_alarma_on);
    }
    //Set alarm btn off
    public void setAlarmBtnoff(){
        alarmBtn.setImageResource(R.drawable.detalle_alarma);
    }

    //The following methods are responsible to change the ui
    //Load program detail 
    private void showDetails(){

        // Called only once the detail request has finished or failed to start; it refreshes the
        // header texts, reports the page view, sets the alarm state and then starts the video
        // request.
        try{
            //Report metrics
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Product Info:Information");
            contextData.put("s.contextData.friendlyPageName", "Product Info");
            contextData.put("s.contextData.platform", "Android");

            //----TIME Parting Metrics --
            Date date = new Date();
            // The pattern gives hour, minute, AM/PM marker and short weekday joined by a literal
            // pipe, for example "09:05 PM|Tue" in an English locale.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm aa'|'EEE", Locale.getDefault());
            String timestamp = dateFormatter.format(date);
            contextData.put("s.contextData.timeparting", timestamp);
            // The same context keys are sent from every show method, with only the category and
            // state name changing per tab.
            Analytics.trackState("Android:Product Info:Information:Product Info", contextData);


            //Set title
            tittleProgramName.setText(currentProgram.getName());

            //Set tag
            hashtag.setText(currentProgram.getTwitterTag());

            //Marquee name
            tittleProgramName.setSelected(true);
            // TextView marquee scrolling only runs while the view is selected, so both labels are
            // marked selected before the speed is set.
            hashtag.setSelected(true);

            //Set marquee speed
            int scrollSpeed = 100;
            setMarqueeSpeed(tittleProgramName, scrollSpeed);
            setMarqueeSpeed(hashtag, scrollSpeed);

            //Check if the present tag is set
            if(isTagSaved(currentProgram.getName().replace(" ", "-")+"_monthly") || isTagSaved(currentProgram.getName().replace(" ", "-")+"_weekly")){
                //Set alarm btn in ON
                setAlarmBtnOn();
            }

            //Show alarm btn only for series
            if(category!=null){
                // Only an exact "Series" or "Séries" shows the alarm, for the category or the
                // program type alike; any other value, such as "Movies", hides it.
                if(category.equals("Series") || category.equals("Séries"))alarmBtn.setVisibility(View.VISIBLE);
                else alarmBtn.setVisibility(View.GONE);
            }else{
                if ("Series".equals(currentProgram.getType()) || "Séries".equals(currentProgram.getType())) {
                    alarmBtn.setVisibility(View.VISIBLE);
                }else{
                    alarmBtn.setVisibility(View.GONE);
                }
            }

            //Load videos
            getVideos();

        }catch(Exception ex){

        }
    }

    //Load program videos list
    private void showVideos(){
        // Each call rebuilds the list for the Videos tab from the current videos field, with no
        // request of its own.
        try{
            //Set up sticky header and background image only once
            if(!dataLoaded){
                // The flag is set before the build, so if the header or image setup throws, it is
                // not attempted again for this view.
                dataLoaded=true;
                // Ties the header view to the list scroll: the header shrinks between the two
                // dimension resources, blurView is blurred and optionsContent hidden as the list
                // scrolls, and ParallaxStikkyAnimator moves the header image; getView() must be
                // non-null here.
                StikkyHeaderBuilder.stickTo(mListView)
                        .setHeader(R.id.header, (ViewGroup) getView())
                        .minHeightHeaderDim(R.dimen.min_height_header)
                        .maxHeightHeaderDim(R.dimen.max_height_header)
                        .maxScrolledDisapearsDim(R.dimen.max_scrolled_disapears)
                        .animator(new ParallaxStikkyAnimator())
                        .addViewToBlur(blurView)
                        .addViewToHide(optionsContent)
                        .build();


                // Cached on disk, decoded as RGB_565 (two bytes per pixel instead of four for
                // ARGB_8888) with an integer sample size; the splash drawable is shown while
                // loading and on failure. The image URL gets "/width/1080/height/1920" appended
                // before loading.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.drawable.splash_hbo)
                        .showImageOnFail(R.drawable.splash_hbo)
                        .build();

                //Set bg image
                ImageLoader.getInstance().displayImage(currentProgram.getImage() + "/width/1080/height/1920", bgImage, options);



            }
            // Clearing the adapter first means an empty video list leaves the list blank behind
            // the toast instead of showing the previous tab's rows.
            mListView.setAdapter(null);

            //Report metrics
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Product Info:Videos");
            contextData.put("s.contextData.friendlyPageName", "Product Info");
            contextData.put("s.contextData.platform", "Android");

            //----TIME Parting Metrics --
            Date date = new Date();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm aa'|'EEE", Locale.getDefault());
            String timestamp = dateFormatter.format(date);
            contextData.put("s.contextData.timeparting", timestamp);
            Analytics.trackState("Android:Product Info:Videos:Product Info", contextData);

            //If has videos change to program objects
            if(videos!=null && videos.size()>0){
                // Each media item becomes a row program; the local currentProgram shadows the
                // field, so the ids, genre and type come explicitly from this.currentProgram,
                // while title, duration, description, entry id, video URL and image come from the
                // media item.
                ArrayList<HBOProgram> programLst = new ArrayList<>();
                for(HBOMedia currentVideo : videos){
                    HBOProgram currentProgram = new HBOProgram();
                    currentProgram.setName(currentVideo.getTitle());
                    currentProgram.setDuration(currentVideo.getDuration());
                    currentProgram.setDescription(currentVideo.getDescription());
                    currentProgram.setProgramId(this.currentProgram.getProgramId());
                    currentProgram.setSeasonId(this.currentProgram.getSeasonId());
                    currentProgram.setEntry_id(currentVideo.getEntry_id());
                    currentProgram.setGenre(this.currentProgram.getGenre());
                    currentProgram.setType(this.currentProgram.getType());
                    //Special load
                    currentProgram.setVideoUrl(currentVideo.getUrlVideo());
                    currentProgram.setImage(currentVideo.getUrlImage());
                    //Add to newlist
                    programLst.add(currentProgram);
                }

                //Create adapter and assign
                HomeProgramsDetailsAdapter homeForYouAdapter = new HomeProgramsDetailsAdapter(getActivity(), R.layout.hbo_home_list_item, programLst , true);
                mListView.setAdapter(homeForYouAdapter);

                //Set footer if the list is two items or less
                if(videos.size()<3){
                    // Removes the spacer left by a previous tab so spacers do not stack up under
                    // the list.
                    mListView.removeFooterView(footerListEmpty);
                    int totalHeight = 0;
                    // An UNSPECIFIED spec with size 0 lets each row report its natural size; the
                    // same spec is used for width and height.
                    int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    for (int i = 0; i < homeForYouAdapter.getCount(); i++) {
                        View listItem = homeForYouAdapter.getView(i, null, mListView);
                        listItem.measure(desiredWidth, desiredWidth);
                        totalHeight += listItem.getMeasuredHeight();
                    }

                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    // getDimension returns pixels as a float, so the sum is kept as a Float and
                    // truncated by intValue when set on the layout params.
                    Float footerLstHeight = outMetrics.heightPixels-getResources().getDimension(R.dimen.min_height_header)-totalHeight;
                    //Add footer for increase list
                    footerListEmpty = new RelativeLayout(getContext());
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,footerLstHeight.intValue());
                    footerListEmpty.setLayoutParams(layoutParams);
                    // Added with isSelectable false, so taps on the spacer are not treated as list
                    // item clicks.
                    mListView.addFooterView(footerListEmpty, null, false);
                }

                //Refresh listview
                homeForYouAdapter.notifyDataSetChanged();
            }else{
                Toast.makeText(getActivity(),"No hay videos",Toast.LENGTH_LONG).show();
            }

            // The active tab label turns blue and the other two white; showImages and
            // showSchedules set the same three colors with their own tab blue.
            videosBtn.setTextColor(getResources().getColor(R.color.hboBlue));
            imagenesBtn.setTextColor(getResources().getColor(R.color.white));
            horariosBtn.setTextColor(getResources().getColor(R.color.white));


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //Load program images list
    private void showImages(){
        try{
            // Rebuilds the list for the Images tab from the images field; clearing the adapter
            // first leaves the list blank when there are no images.
            mListView.setAdapter(null);

            //Report metrics
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Product Info:Images");
            contextData.put("s.contextData.friendlyPageName", "Product Info");
            contextData.put("s.contextData.platform", "Android");

            //----TIME Parting Metrics --
            Date date = new Date();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm aa'|'EEE", Locale.getDefault());
            String timestamp = dateFormatter.format(date);
            contextData.put("s.contextData.timeparting", timestamp);
            Analytics.trackState("Android:Product Info:Images:Product Info", contextData);

            //If has images change to program objects
            if(images!=null && images.size()>0){
                // Image rows copy the parent's ids and use its synopsis as the description, taking
                // only title, duration and image from the media item; no video URL or entry id is
                // set, and the adapter gets false instead of the videos' true.
                ArrayList<HBOProgram> programLst = new ArrayList<>();
                for(HBOMedia currentVideo : images){
                    HBOProgram currentProgram = new HBOProgram();
                    currentProgram.setProgramId(this.currentProgram.getProgramId());
                    currentProgram.setSeasonId(this.currentProgram.getSeasonId());
                    currentProgram.setName(currentVideo.getTitle());
                    currentProgram.setDuration(currentVideo.getDuration());
                    currentProgram.setDescription(this.currentProgram.getSynopsis());
                    currentProgram.setImage(currentVideo.getUrlImage());
                    //Add to newlist
                    programLst.add(currentProgram);
                }

                //Create adapter and assign
                HomeProgramsDetailsAdapter homeForYouAdapter = new HomeProgramsDetailsAdapter(getActivity(), R.layout.hbo_home_list_item, programLst ,false);
                mListView.setAdapter(homeForYouAdapter);


                //Set footer if the list is two items or less
                if(images.size()<3){
                    mListView.removeFooterView(footerListEmpty);
                    int totalHeight = 0;
                    int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    for (int i = 0; i < homeForYouAdapter.getCount(); i++) {
                        View listItem = homeForYouAdapter.getView(i, null, mListView);
                        listItem.measure(desiredWidth, desiredWidth);
                        totalHeight += listItem.getMeasuredHeight();
                    }

                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    Float footerLstHeight = outMetrics.heightPixels-getResources().getDimension(R.dimen.min_height_header)-totalHeight;
                    //Add footer for increase list
                    footerListEmpty = new RelativeLayout(getContext());
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,footerLstHeight.intValue());
                    footerListEmpty.setLayoutParams(layoutParams);
                    mListView.addFooterView(footerListEmpty, null, false);
                }

                //Refresh listview
                homeForYouAdapter.notifyDataSetChanged();
            }else{
                Toast.makeText(getActivity(),"No hay videos",Toast.LENGTH_LONG).show();
            }

            // Marks Imágenes as the active tab.
            videosBtn.setTextColor(getResources().getColor(R.color.white));
            imagenesBtn.setTextColor(getResources().getColor(R.color.hboBlue));
            horariosBtn.setTextColor(getResources().getColor(R.color.white));


        }catch (Exception ex){

        }
    }

    //Load program schedules list
    private void showSchedules(){

        try{
            // Rebuilds the list for the Schedules tab; with a null broadcasts list the adapter
            // stays cleared but the tab colors still change.
            mListView.setAdapter(null);

            //Report metrics
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Product Info:Schedules");
            contextData.put("s.contextData.friendlyPageName", "Product Info");
            contextData.put("s.contextData.platform", "Android");

            //----TIME Parting Metrics --
            Date date = new Date();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm aa'|'EEE", Locale.getDefault());
            String timestamp = dateFormatter.format(date);
            contextData.put("s.contextData.timeparting", timestamp);
            Analytics.trackState("Android:Product Info:Schedules:Product Info", contextData);

            //If has broadcasts drop consecutive duplicates
            if(broadcasts!=null){
                List<HBOBroadcast> broadcastsFiltered = new ArrayList<>();
                HBOBroadcast previusBroadcast = null;
                for (HBOBroadcast currentBroadcast : broadcasts){
                    if(broadcastNoMostrado(currentBroadcast,previusBroadcast)){
                        broadcastsFiltered.add(currentBroadcast);
                        previusBroadcast = currentBroadcast;
                    }
                }

                // Unlike the media tabs, the schedule list always gets a spacer, whatever its row
                // count.
                mListView.removeFooterView(footerListEmpty);
                ProgramsDetailsScheduleAdapter homeForYouAdapter = new ProgramsDetailsScheduleAdapter(getActivity(), R.layout.hbo_program_schedule_list_item, broadcastsFiltered);
                mListView.setAdapter(homeForYouAdapter);

                int totalHeight = 0;
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                for (int i = 0; i < homeForYouAdapter.getCount(); i++) {
                    View listItem = homeForYouAdapter.getView(i, null, mListView);
                    listItem.measure(desiredWidth, desiredWidth);
                    totalHeight += listItem.getMeasuredHeight();
                }
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                Float footerLstHeight = outMetrics.heightPixels-getResources().getDimension(R.dimen.min_height_header)-totalHeight;
                //Add footer for increase list
                footerListEmpty = new RelativeLayout(getContext());
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,footerLstHeight.intValue());
                footerListEmpty.setLayoutParams(layoutParams);
                mListView.addFooterView(footerListEmpty, null, false);

                //Refresh listview
                homeForYouAdapter.notifyDataSetChanged();
            }

            videosBtn.setTextColor(getResources().getColor(R.color.white));
            imagenesBtn.setTextColor(getResources().getColor(R.color.white));
            horariosBtn.setTextColor(getResources().getColor(R.color.hboBlue));

        }catch (Exception ex){

        }
    }

    //Check if a broadcast differs from the previously shown one
    private boolean broadcastNoMostrado(HBOBroadcast broadcastNext, HBOBroadcast broadcastPrev){

        //Check inputs
        if(broadcastPrev==null)return true;
        // The first broadcast always passes, because the null check above returns true before any
        // comparison.
        try{
            String verifyNext = "";
            String verifyPrev = "";
            //Take verification string
            verifyNext = broadcastNext.getDate()+broadcastNext.getHour()+broadcastNext.getChannel();
            // The key is the string concatenation of date, hour and channel, so a null part
            // becomes "null"; for example date "D", hour "21:00", channel "C1" give "D21:00C1".
            verifyPrev = broadcastPrev.getDate()+broadcastPrev.getHour()+broadcastPrev.getChannel();
            //Return if the are diferent (must show)
            return !verifyNext.equals(verifyPrev);
        }catch (Exception ex){
            // Any exception while building the keys drops that broadcast from the list.
            return false; //By default dont show
        }
    }

    //The following methods are responsible to get information
    //Load program information from server
    private void getProgramInformation(){

        // Without a connection the screen pops itself off the back stack, and no request is made.
        try{
            //Check if have internet connection
            if(NetworkUtils.isOnline(getActivity().getApplicationContext())){
                //Provide parameters and command object

                ServiceExecutionListener listener = new ServiceExecutionListener() {



                    // Retry repeats the whole detail request; Cancel only shows a toast, so the
                    // details, videos, images and schedules are never loaded.
                    @Override
                    public void onError(ServiceError serviceError) {
                        //Show pop up
                        PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
                            @Override
                            public void onRetry() {
                                getProgramInformation();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getActivity().getApplicationContext(),"Error obteniendo la información, por favor intente más tarde",Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onCallComplete( final Object object) {

                        //The base program is replace with the new
                        try {
                            // The detail response replaces the program but keeps the id and season
                            // it was opened with, and its name where it had one (a link's has none).
                            // If the cast fails, the original program stays and the details still show.
                            HBOProgram newProg = (HBOProgram)object;
                            newProg.setProgramId(currentProgram.getProgramId());
                            newProg.setSeasonId(currentProgram.getSeasonId());
                            if(currentProgram.getName()!=null)newProg.setName(currentProgram.getName());
                            currentProgram = newProg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }




                        //Show program detail
                        showDetails();
                    }
                };

                //Call command
                detailService.getProgramDetail(listener,currentProgram, HBOApplication.getAppContext().getLanguaje(), "Android");
            }else{
                getFragmentManager().popBackStack();
            }

        }catch (Exception ex){
           // If the request cannot even be started, the details are shown from the argument
           // program instead.
           showDetails();
        }
    }

    //Load program videos list from server
    private void getVideos(){
        try{

            int rows=1;
            // The episode count sets how many videos are requested, and a missing, blank or
            // non-numeric count requests one.
            try{
                // A numeric count is passed as is, so "12" requests 12 videos and "-3" passes -3
                // to the service.
                if(currentProgram.getEpisodesCount()!=null)rows = Integer.parseInt(currentProgram.getEpisodesCount());
            }catch (NumberFormatException ex){
            }

            // The completion order matters: showVideos runs first, then the image request starts,
            // and only then do the tab bar and list appear, with optionsContent revealed and the
            // overlay hidden.
            ServiceExecutionListener listener = new ServiceExecutionListener() {
                @Override
                public void onCallComplete(Object object) {

                    //Process object
                    videos = (ArrayList<HBOMedia>)object;

                    //Show videos
                    showVideos();

                    //Go for images
                    getImages();

                    //Show content
                    optionsContent.setVisibility(View.VISIBLE);
                    loadingListView.setVisibility(View.GONE);
                    progressBar2.setVisibility(View.GONE);

                }

                // Retry calls getVideos again; Cancel leaves the overlay and the hidden tab bar as
                // they are and only shows a toast.
                @Override
                public void onError(ServiceError serviceError) {
                    //Show pop up connection error
                    PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
                        @Override
                        public void onRetry() {
                            getVideos();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getActivity().getApplicationContext(),"Error obteniendo los videos, por favor intente más tarde",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            };

            // The video request uses the app language and the row count computed above.
            detailService.getMediaVideos(listener, HBOApplication.getAppContext().getLanguaje(), currentProgram, rows);
        }catch (Exception ex){
            // If the request cannot be started, the list is built from whatever the videos field
            // already holds.
            showVideos();
        }
    }

    //Load program images list from server
    private void getImages(){
        try {

            // Each successful image response also starts a new schedule request, so re-requesting
            // images from the Imágenes tab reloads the schedules too.
            ServiceExecutionListener listener = new ServiceExecutionListener() {

                @Override
                public void onError(ServiceError serviceError) {
                    //Show pop up connection error
                    PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
                        @Override
                        public void onRetry() {
                            getImages();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getActivity().getApplicationContext(),"Error obteniendo las imagenes, por favor intente más tarde",Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // The flag is set before the check, so a later Imágenes tap with an empty result
                // re-requests instead of waiting.
                @Override
                public void onCallComplete(Object object) {
                    //Process object
                    images = (ArrayList<HBOMedia>)object;
                    isImageServiceReturned=true;

                    //Verify if the user request the images
                    if(userRequestImages){
                        showImages();
                    }

                    // Starts the schedule request every time, whether or not the images were
                    // shown.
                    getSchedules();

                    // Hides the overlay that an Imágenes or Horarios tap may have shown while
                    // requests were pending.
                    loadingListView.setVisibility(View.GONE);
                    progressBar2.setVisibility(View.GONE);
                }
            };

            //Call command
            detailService.getMediaImages(listener, currentProgram, "Android");
        }catch (Exception ex){
            // If the request cannot be started, showImages runs on the images already held.
            showImages();
        }
    }

    //Load program schedules list from server
    private void getSchedules(){
        try{

            // Last link of the request chain; nothing is requested after the schedules.
            ServiceExecutionListener listener = new ServiceExecutionListener() {

                @Override
                public void onError(ServiceError serviceError) {
                    //Show pop up connection error
                    PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
                        @Override
                        public void onRetry() {
                            getSchedules();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getActivity().getApplicationContext(),"Error obteniendo los horarios, por favor intente más tarde",Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Stores the broadcasts and marks the service as returned before the visibility
                // check, matching the image completion.
                @Override
                public void onCallComplete(Object object) {
                    //Process object
                    broadcasts = (ArrayList<HBOBroadcast>)object;
                    isScheduleServiceReturned=true;

                    //Verify if the user request the schedules

                    if(userRequestSchedules){
                        // Shown only if the Horarios tab was tapped; otherwise the data waits for
                        // the next tap.
                        showSchedules();
                    }
                    // Hidden whether or not the schedules were shown, which ends the loading state
                    // started by a tab tap.
                    loadingListView.setVisibility(View.GONE);
                    progressBar2.setVisibility(View.GONE);
                }
            };

            //Call Command
            detailService.getMediaBroadcats(listener, HBOApplication.getAppContext().getLanguaje(),currentProgram, HBOApplication.getAppContext().getCountry());
        }catch (Exception ex){
            // If the request cannot be started, the list is built from the broadcasts already
            // held.
            showSchedules();
        }
    }

    //Check if a tag is saved on the device
    private boolean isTagSaved(String tagName){
        // Exact, case-sensitive match against the push tag snapshot. Example: a program named "My
        // Show" lights the alarm if "My-Show_monthly" or "My-Show_weekly" is present; only spaces
        // are replaced with hyphens.
        try{
            for(int x = 0;x<tags.size();x++){
                if(tags.get(x).equals(tagName))return true;
            }
        }catch (Exception ex){

        }
        // A null entry or any other exception during the search also ends with false.
        return false;
    }

    //Set marquee speed
    private void setMarqueeSpeed(TextView textView,float scrollSpeed) {

        // Changes the marquee speed through reflection on the platform TextView's private marquee
        // field; any reflection failure is printed and leaves the speed unchanged.
        if (textView != null) {

            try {

                Field mMarquee = null;
                // The field is declared on TextView, so for an AppCompatTextView the lookup goes
                // one superclass up; a class further down the hierarchy throws
                // NoSuchFieldException and ends in the catch.
                if(textView instanceof AppCompatTextView){
                    mMarquee = textView.getClass().getSuperclass().getDeclaredField("mMarquee");
                }else{
                    mMarquee = textView.getClass().getDeclaredField("mMarquee");
                }

                if(mMarquee!=null){
                    mMarquee.setAccessible(true);

                    Object marquee = mMarquee.get(textView);

                    // A null marquee object leaves the speed untouched and logs nothing.
                    if(marquee!=null ){
                        String fieldName = "mScrollUnit";
                        // The speed field name depends on the API level: mPixelsPerSecond from
                        // Lollipop on, mScrollUnit before it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fieldName = "mPixelsPerSecond";
                        }

                        Field mPixelsPerSecond = marquee.getClass().getDeclaredField(fieldName);
                        mPixelsPerSecond.setAccessible(true);

                        // The same number, 100 from showDetails, is written into whichever field
                        // was found.
                        mPixelsPerSecond.setFloat(marquee, scrollSpeed);

                    }
                }else{
                    Log.e("Marquee", "mMarquee object is null.");
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

    /**
     * Non-static inner class used as the sticky header's animator; getHeader() returns the header
     * view given to the builder in showVideos.
     */
    private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {

        @Override
        public AnimatorBuilder getAnimatorBuilder() {
            // header_image must be inside the header view, and the vertical parallax is applied to
            // it as the list scrolls.
            View headerImageView = getHeader().findViewById(R.id.header_image);
            return AnimatorBuilder.create().applyVerticalParallax(headerImageView);
        }
    }
}
