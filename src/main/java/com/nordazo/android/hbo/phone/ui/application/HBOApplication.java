/*
 * Android application class that starts the push, analytics, image-loading and Twitter Kit SDKs,
 * registers DAO and service classes in a container, and holds process-wide state for the screens.
 * Favorites are stored in a local table through DataHelper and mirrored in an in-memory list that
 * onCreate fills through loadFavorites, so isFavorite, addToFavorite and removeFromFavorite rely
 * on onCreate having run first. Alarms are read from and written to their table directly on each
 * call. A small string cache keeps values in mediaMap and their use order in mediaKeys, and evicts
 * the least recently used key past 75 entries. The static context and typefaces are filled in
 * onCreate, and their static getters return null before that.
 */
package com.nordazo.android.hbo.phone.ui.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nordazo.android.commons.core.application.container.Container;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.application.AndroidApplication;
import com.nordazo.android.hbo.core.dao.impl.HBOCalendarDaoImp;
import com.nordazo.android.hbo.core.dao.impl.HBOCategoryListDaoImpl;
import com.nordazo.android.hbo.core.dao.impl.HBODiscoversDaoImpl;
import com.nordazo.android.hbo.core.dao.impl.HBOHashTagsDaoImp;
import com.nordazo.android.hbo.core.dao.impl.HBOHomeInfoDaoImp;
import com.nordazo.android.hbo.core.dao.impl.HBOLegalsInformationDaoImpl;
import com.nordazo.android.hbo.core.dao.impl.HBOPrivacyInformationDaoImpl;
import com.nordazo.android.hbo.core.dao.impl.HBOProgramDetailDaoImp;
import com.nordazo.android.hbo.core.dao.impl.HBOProgramListDaoImp;
import com.nordazo.android.hbo.core.dao.impl.HBOSearchDaoImpl;
import com.nordazo.android.hbo.core.dao.impl.HashMentionsDaoImpl;
import com.nordazo.android.hbo.core.dao.impl.TimeZoneDaoImp;
import com.nordazo.android.hbo.core.db.DataHelper;
import com.nordazo.android.hbo.core.domain.HBOHomeInfo;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.service.impl.CalendarServiceImp;
import com.nordazo.android.hbo.core.service.impl.CategoryListServiceImpl;
import com.nordazo.android.hbo.core.service.impl.DiscoversServiceImpl;
import com.nordazo.android.hbo.core.service.impl.HashMentionsServiceImp;
import com.nordazo.android.hbo.core.service.impl.HashTagsServiceImp;
import com.nordazo.android.hbo.core.service.impl.HomeInfoServiceImp;
import com.nordazo.android.hbo.core.service.impl.LegalsInformationServiceImp;
import com.nordazo.android.hbo.core.service.impl.PrivacyInformationServiceImp;
import com.nordazo.android.hbo.core.service.impl.ProgramDetailServiceImp;
import com.nordazo.android.hbo.core.service.impl.ProgramListServiceImp;
import com.nordazo.android.hbo.core.service.impl.SearchServiceImp;
import com.nordazo.android.hbo.core.service.impl.TimeZoneServiceImp;
import com.nordazo.android.hbo.phone.ui.utils.CalendarHBOItem;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds shared screen data in fields that callers set and read; apart from the collections created
 * in onCreate, these fields stay null or 0 until a setter assigns them.
 */
public class HBOApplication extends AndroidApplication
{
	private HBOHomeInfo							homeInfo;
	private ArrayList<HBOProgram>				listPrograms;
	private ArrayList<HBOMedia>					videoList;

	/**
	 * Set first thing in onCreate; getAppContext casts it back to this class, and every DataHelper
	 * in this class is opened with it.
	 */
	private static Context						appContext;

	/**
	 * mediaMap holds the cached values and mediaKeys holds their keys ordered from least to most
	 * recently used; the two must always change together, or lookups and eviction drift apart.
	 */
	private HashMap<String, String>				mediaMap;
	private ArrayList<String>					mediaKeys;

	/**
	 * In-memory mirror of the favorites table, rebuilt from scratch by loadFavorites and kept in
	 * step by the add and remove methods.
	 */
	private ArrayList<String>					favoritesList;
	/**
	 * Written by addAlarm and cleared back to 0 by getLastEventAdded.
	 */
	private long								lastEventAdded;
	private static final String					FAVORITES_TABLE		= "myFavorites";
	/**
	 * Upper bound on mediaKeys; adding the 76th distinct key evicts the oldest one, leaving 75.
	 */
	private static final int					MAX_CACHE_SIZE		= 75;
	private String								kalturaString;
	/**
	 * Created once in onCreate; the setter copies into this same object instead of replacing it,
	 * so a reference handed out by the getter keeps seeing updates.
	 */
	private List<CalendarHBOItem>				calendarioHBOList;

	//Deep Link
	private int									deepLinkValue		= 0;
	private Bundle								deepLinkExtras;

	private TimeDiff                            timeDiff;

	private HBOMedia                            mediaOnVideo;
	private int lastVideoPosition;


	/**
	 * Loaded once in onCreate from the app's asset fonts and read through the static getters
	 * below.
	 */
	private static Typeface						hurmeGeometricSans2;
	private static Typeface						hurmeGeometricSans2Black;
	private static Typeface						hurmeGeometricSans2BlackItalic;
	private static Typeface						hurmeGeometricSans2Bold;
	private static Typeface						hurmeGeometricSans2BoldItalic;
	private static Typeface						hurmeGeometricSans2Hairline;
	private static Typeface						hurmeGeometricSans2HairlineItalic;
	private static Typeface						hurmeGeometricSans2Italic;
	private static Typeface						hurmeGeometricSans2Light;
	private static Typeface						hurmeGeometricSans2LightItalic;
	private static Typeface						hurmeGeometricSans2SemiBold;
	private static Typeface						hurmeGeometricSans2SemiBoldItalic;
	private static Typeface						hurmeGeometricSans2Thin;
	private static Typeface						hurmeGeometricSans2ThinItalic;


	//Twitter oAuth
	private static final String					TWITTER_KEY			= "YOUR_TWITTER_KEY";
	/**
	 * This key and TWITTER_KEY are passed together to TwitterAuthConfig when Twitter Kit is
	 * initialized at the end of onCreate.
	 */
	private static final String					TWITTER_SECRET		= "YOUR_TWITTER_SECRET";

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate()
	{
		// Assigned before anything else because loadFavorites below opens a DataHelper with it.
		appContext = getApplicationContext();
		mediaMap = new HashMap<String, String>();
		mediaKeys = new ArrayList<String>();
		// Created here so setCalendarioHBOList, which clears and refills this list, never meets a
		// null list.
		calendarioHBOList = new ArrayList<CalendarHBOItem>();

		//UrbanAirship Initialization
		UAirship.takeOff(this);

		// Enable User Notifications
		UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

		//Custom Notification Icon
		DefaultNotificationFactory defaultNotificationFactory = new DefaultNotificationFactory(getApplicationContext());
		// Push notifications show this small icon tinted with the black color resource; the
		// factory only takes effect once it is handed to the push manager below.
		defaultNotificationFactory.setSmallIconId(R.drawable.notification_icon);
		defaultNotificationFactory.setColor(getResources().getColor(R.color.black));
		UAirship.shared().getPushManager().setNotificationFactory(defaultNotificationFactory);

		// Must run before any screen calls isFavorite, addToFavorite or removeFromFavorite, since
		// favoritesList is null until this creates it.
		loadFavorites();

		//Flurry Instance
		new FlurryAgent.Builder()
				.withLogEnabled(false)
				.build(this, "YOUR_FLURRY_API_KEY");

		//Images Cache configuration
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "HBO/Cache");
		// Three loader threads at priority NORM_PRIORITY - 1 (5 - 1 = 4), one cached size per
		// image in memory, a disk cache capped at 100 files in the HBO/Cache folder, and downloads
		// that fail after 5000 ms to connect or 30000 ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new FileCountLimitedDiscCache(cacheDir, 100))
				.imageDownloader(new BaseImageDownloader(getApplicationContext(),5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// ImageLoader must be initialized here before any screen asks it to load an image;
		// handleSlowNetwork then switches it to its slow-network downloading mode.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().handleSlowNetwork(true);

		//Loading custom fonts
		hurmeGeometricSans2 = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2.otf");
		// Each face is read from its own .otf asset and kept in the matching static field for the
		// getters.
		hurmeGeometricSans2Black = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2Black.otf");
		hurmeGeometricSans2BlackItalic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2BlackItalic.otf");
		hurmeGeometricSans2Bold = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2Bold.otf");
		hurmeGeometricSans2BoldItalic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2BoldItalic.otf");
		hurmeGeometricSans2Hairline = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2Hairline.otf");
		hurmeGeometricSans2HairlineItalic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2HairlineItalic.otf");
		hurmeGeometricSans2Italic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2Italic.otf");
		hurmeGeometricSans2LightItalic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2LightItalic.otf");
		hurmeGeometricSans2Light = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2Light.otf");
		hurmeGeometricSans2SemiBold = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2SemiBold.otf");
		hurmeGeometricSans2SemiBoldItalic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2SemiBoldItalic.otf");
		hurmeGeometricSans2Thin = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2Thin.otf");
		hurmeGeometricSans2ThinItalic = Typeface.createFromAsset(getAssets(), "HurmeGeometricSans2ThinItalic.otf");

		// The superclass onCreate runs only after the SDKs, favorites and fonts above are ready,
		// and before Twitter Kit is set up.
		super.onCreate();

		// Set up Twitter Kit.
		Twitter.initialize(new TwitterConfig.Builder(this)
				.logger(new DefaultLogger(Log.DEBUG))
				.twitterAuthConfig(new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET))
				.debug(true)
				.build());
	}

	/**
	 * Registers the twelve DAO classes and the twelve service classes, then registers the default
	 * image drawable as one shared instance.
	 */
	@Override
	protected void setUp(Container container)
	{
		//DAO Objects
		container.addComponent(HBOHomeInfoDaoImp.class);
		container.addComponent(HBOProgramListDaoImp.class);
		container.addComponent(HBOProgramDetailDaoImp.class);
		container.addComponent(HashMentionsDaoImpl.class);
		container.addComponent(HBOCategoryListDaoImpl.class);
		container.addComponent(HBODiscoversDaoImpl.class);
		container.addComponent(HBOCalendarDaoImp.class);
		container.addComponent(HBOHashTagsDaoImp.class);
		container.addComponent(HBOSearchDaoImpl.class);
		container.addComponent(HBOLegalsInformationDaoImpl.class);
		container.addComponent(HBOPrivacyInformationDaoImpl.class);
		container.addComponent(TimeZoneDaoImp.class);

		//Services Objects
		container.addComponent(HomeInfoServiceImp.class);
		container.addComponent(ProgramListServiceImp.class);
		container.addComponent(ProgramDetailServiceImp.class);
		container.addComponent(HashMentionsServiceImp.class);
		container.addComponent(CategoryListServiceImpl.class);
		container.addComponent(DiscoversServiceImpl.class);
		container.addComponent(CalendarServiceImp.class);
		container.addComponent(HashTagsServiceImp.class);
		container.addComponent(SearchServiceImp.class);
		container.addComponent(LegalsInformationServiceImp.class);
		container.addComponent(PrivacyInformationServiceImp.class);
		container.addComponent(TimeZoneServiceImp.class);
		container.addSingletonComponent(getResources().getDrawable(R.drawable.default_img));
	}

	/**
	 * @return the appContext
	 */
	public static HBOApplication getAppContext()
	{
		// Returns null when called before onCreate has stored the context.
		return (HBOApplication) appContext;
	}

	/**
	 * @return the homeInfo
	 */
	public HBOHomeInfo getHomeInfo()
	{
		return homeInfo;
	}

	/**
	 * @param homeInfo the homeInfo to set
	 */
	public void setHomeInfo(HBOHomeInfo homeInfo)
	{
		this.homeInfo = homeInfo;
	}

	/**
	 * @return the listPrograms
	 */
	public ArrayList<HBOProgram> getListPrograms()
	{
		return listPrograms;
	}

	/**
	 * @param listPrograms the listPrograms to set
	 */
	public void setListPrograms(ArrayList<HBOProgram> listPrograms)
	{
		this.listPrograms = listPrograms;
	}

	/**
	 * @return the videoList
	 */
	public ArrayList<HBOMedia> getVideoList()
	{
		return videoList;
	}

	/**
	 * @param videoList the videoList to set
	 */
	public void setVideoList(ArrayList<HBOMedia> videoList)
	{
		this.videoList = videoList;
	}

	/**
	 * Reads the stored alarms as programs with their calendar event id.
	 *
	 * @return the stored alarms
	 */
	public ArrayList<HBOProgram> getAlarms()
	{
		// Builds one HBOProgram per row of myAlarms, carrying only the title, the date string and
		// the calendar event id; an empty table gives an empty list.
		ArrayList<HBOProgram> alarmList = new ArrayList<HBOProgram>();

		DataHelper db = new DataHelper(appContext);

		Cursor cursor = db.selectAll("myAlarms", null, null);

		// moveToFirst returns false on an empty cursor, so the do-while body, which reads the
		// current row before advancing, runs only when there is at least one row.
		if (cursor.moveToFirst())
		{
			do
			{
				int alarmEventId = cursor.getInt(cursor.getColumnIndex("idAlarm"));
				String alarmTitle = cursor.getString(cursor.getColumnIndex("alarmTitle"));
				String alarmDateString = cursor.getString(cursor.getColumnIndex("dateString"));
				HBOProgram tempProgram = new HBOProgram();
				tempProgram.setName(alarmTitle);
				tempProgram.setDate(alarmDateString);
				tempProgram.setAlarmEventId(alarmEventId);
				alarmList.add(tempProgram);
			}
			while (cursor.moveToNext());
		}

		// The cursor is closed before the database, and both are released before the list is
		// returned.
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}

		db.close();

		return alarmList;
	}

	/**
	 * Remembers eventId for getLastEventAdded, then inserts the row; for example, a title Don't is
	 * written as 'Don''t'.
	 */
	public void addAlarm(long eventId, String alarmTitle, String dateString)
	{
		lastEventAdded = eventId;

		DataHelper db = new DataHelper(appContext);

		// Only the text values are quoted and escaped; eventId goes in as a bare number. A null
		// title or date becomes the quoted text null, because string concatenation turns null into
		// "null".
		db.insert("myAlarms", "idAlarm,alarmTitle,dateString", eventId + "," + "'" + escapeSql(alarmTitle) + "'" + "," + "'" + escapeSql(dateString) + "'");

		db.close();
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value)
	{
		// For example, It's becomes It''s; a null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Rows are matched on the dateString column only, through DataHelper.deleteItem.
	 */
	public void removeAlarm(String alarmTitle, String dateString)
	{
		DataHelper db = new DataHelper(appContext);

		db.deleteItem("myAlarms", "dateString", dateString);

		db.close();
	}

	public String getThisImage(final String key)
	{
		// The value is read first but returned only when the key is tracked in mediaKeys; an
		// unknown key gives null.
		String value = mediaMap.get(key);

		if (mediaKeys.indexOf(key) > -1)
		{
			// On a hit the key moves to the end, marking it most recently used so it is evicted
			// last; for example, keys [a, b, c] become [b, c, a] after a lookup of a.
			mediaKeys.remove(mediaKeys.indexOf(key));
			mediaKeys.add(key);
			return value;
		}
		else
		{
			return null;
		}
	}

	public void setThisKey(final String key, final String value)
	{
		// A key already present is left as it is: its value is not replaced and its position is
		// not refreshed.
		if (!mediaKeys.contains(key))
		{
			mediaKeys.add(key);
			mediaMap.put(key, value);
		}
		else
		{
			return;
		}

		// After adding, a size over 75 evicts index 0, the least recently used key, from both
		// structures.
		if (mediaKeys.size() > MAX_CACHE_SIZE)
		{
			String oldestKey = mediaKeys.remove(0);
			mediaMap.remove(oldestKey);
		}
	}

	/**
	 * Read and reset. The first call after addAlarm returns its eventId, and later calls return
	 * 0 until another alarm is added.
	 */
	public long getLastEventAdded()
	{
		long eventId = lastEventAdded;
		lastEventAdded = 0;
		return eventId;
	}

	/* FAVORITES */

	public void addToFavorite(String favoriteId)
	{
		try
		{
			DataHelper db = new DataHelper(appContext);

			// Add favorite to database
			db.insert(HBOApplication.FAVORITES_TABLE, new String("programId"), "'" + escapeSql(favoriteId) + "'");

			db.close();

			favoritesList.add(favoriteId);

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.sucessfuly_fav), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_fav), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Linear scan that compares each stored id with equals and stops at the first match; it
	 * returns false for an empty list.
	 */
	public boolean isFavorite(String favoriteId)
	{
		boolean answer = false;

		for (int i = 0; i < favoritesList.size(); i++)
		{
			if (favoritesList.get(i).equals(favoriteId))
			{
				answer = true;
				break;
			}
		}

		return answer;
	}

	/**
	 * Replaces favoritesList with a new list read from the favorites table; onCreate calls it once
	 * at startup.
	 */
	public void loadFavorites()
	{
		DataHelper db = new DataHelper(appContext);

		Cursor cursor = db.selectAll(HBOApplication.FAVORITES_TABLE, null, null);

		// Created before reading, so an empty table leaves an empty list rather than null.
		favoritesList = new ArrayList<String>();

		if (cursor.moveToFirst())
		{
			do
			{
				favoritesList.add(cursor.getString(cursor.getColumnIndex("programId")));
			}
			while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}

		db.close();
	}

	/**
	 * Deletes the id from the favorites table, then removes every matching entry from
	 * favoritesList.
	 */
	public void removeFromFavorite(String favoriteId)
	{
		try
		{
			DataHelper db = new DataHelper(appContext);

			// Remove favorite from database
			db.deleteItem(HBOApplication.FAVORITES_TABLE, new String("programId"), favoriteId);

			db.close();

			for (int i = 0; i < favoritesList.size(); i++)
			{
				if (favoritesList.get(i).equals(favoriteId))
				{
					favoritesList.remove(i);
					// Stepping back keeps the index on the element shifted into the removed slot;
					// for example, [x, x, y] with x removed goes to [x, y], then [y].
					i--;
				}
			}

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.sucessfuly_delete_fav), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the favorites table on every call and returns a new list, separate from favoritesList;
	 * if reading throws, whatever was read before the failure is returned.
	 */
	public ArrayList<String> getFavorites()
	{
		ArrayList<String> answer = new ArrayList<String>();
		try
		{
			DataHelper db = new DataHelper(appContext);

			Cursor cursor = db.selectAll(HBOApplication.FAVORITES_TABLE, null, null);

			if (cursor.moveToFirst())
			{
				do
				{
					answer.add(cursor.getString(cursor.getColumnIndex("programId")));
				}
				while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}

			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}

	public String getKalturaString()
	{
		return kalturaString;
	}

	/**
	 * Maps the default locale language by substring: es gives 1, pt gives 0, en gives 2, and any
	 * other language, such as fr, gives 1.
	 */
	public Integer getLanguaje()
	{
		if (Locale.getDefault().getLanguage().contains("es"))
		{
			return 1;
		}
		else if (Locale.getDefault().getLanguage().contains("pt"))
		{
			return 0;
		}
		else if (Locale.getDefault().getLanguage().contains("en"))
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Tries the configured locale's country first, then the SIM country code upper-cased, and
	 * falls back to Mexico when both map to an empty string; for example, no locale country and
	 * SIM code ar lead to AR and then Argentina.
	 */
	public String getCountry()
	{
		String country = getCountry(getApplicationContext().getResources().getConfiguration().locale.getCountry());

		if (country.equals(""))
		{
			// Reached only when the locale country code had no match in the table below.
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			country = getCountry(tm.getSimCountryIso().toUpperCase());
		}

		if (country.equals(""))
		{
			country = "Mexico";
		}

		return country;
	}

	/**
	 * Maps a two-letter country code to a name, checking each code in order so the first match
	 * wins; an unknown code returns an empty string, which the public getCountry treats as no
	 * match. Some names use %20 for spaces, for example CR gives Costa%20Rica.
	 */
	private String getCountry(String codeCountry)
	{
		if (codeCountry.equals("AR"))
		{
			return "Argentina";
		}
		else if (codeCountry.equals("AG"))
		{
			return "Antigua and Barbuda";
		}
		else if (codeCountry.equals("AW"))
		{
			return "Aruba";
		}
		else if (codeCountry.equals("BS"))
		{
			return "Bahamas";
		}
		else if (codeCountry.equals("DO"))
		{
			return "Dominican Republic";
		}
		else if (codeCountry.equals("JM"))
		{
			return "Jamaica";
		}
		else if (codeCountry.equals("TT"))
		{
			return "Trinidad and Tobago";
		}
		else if (codeCountry.equals("BO"))
		{
			return "Bolivia";
		}
		else if (codeCountry.equals("BR"))
		{
			return "Brasil";
		}
		else if (codeCountry.equals("CL"))
		{
			return "Chile";
		}
		else if (codeCountry.equals("CO"))
		{
			return "Colombia";
		}
		else if (codeCountry.equals("CR"))
		{
			return "Costa%20Rica";
		}
		else if (codeCountry.equals("DO"))
		{
			return "DR";
		}
		else if (codeCountry.equals("EC"))
		{
			return "Ecuador";
		}
		else if (codeCountry.equals("GT"))
		{
			return "Guatemala";
		}
		else if (codeCountry.equals("HN"))
		{
			return "Honduras";
		}
		else if (codeCountry.equals("MX"))
		{
			return "Mexico";
		}
		else if (codeCountry.equals("NI"))
		{
			return "Nicaragua";
		}
		else if (codeCountry.equals("PA"))
		{
			return "Panama";
		}
		else if (codeCountry.equals("PY"))
		{
			return "Paraguay";
		}
		else if (codeCountry.equals("PE"))
		{
			return "Peru";
		}
		else if (codeCountry.equals("SV"))
		{
			return "Salvador";
		}
		else if (codeCountry.equals("UY"))
		{
			return "Uruguay";
		}
		else if (codeCountry.equals("VE"))
		{
			return "Venezuela";
		}

		return "";
	}

	/**
	 * Returns a new 24-entry list on each call, in alphabetical order except El%20Salvador, with
	 * every space written as %20.
	 */
	public ArrayList<String> getCountries()
	{
		ArrayList<String> listCountries = new ArrayList<String>();

		listCountries.add("Antigua%20and%20Barbuda");
		listCountries.add("Argentina");
		listCountries.add("Aruba");
		listCountries.add("Bahamas");
		listCountries.add("Bolivia");
		listCountries.add("Brazil");
		listCountries.add("Chile");
		listCountries.add("Colombia");
		listCountries.add("Costa%20Rica");
		listCountries.add("Dominican%20Republic");
		listCountries.add("Ecuador");
		listCountries.add("Guatemala");
		listCountries.add("Haiti");
		listCountries.add("Honduras");
		listCountries.add("Jamaica");
		listCountries.add("Mexico");
		listCountries.add("Nicaragua");
		listCountries.add("Panama");
		listCountries.add("Paraguay");
		listCountries.add("Peru");
		listCountries.add("El%20Salvador");
		listCountries.add("Trinidad%20and%20Tobago");
		listCountries.add("Uruguay");
		listCountries.add("Venezuela");

		return listCountries;
	}

	/**
	 * Returns a new list on each call in the order spanish, portuguese, english.
	 */
	public ArrayList<String> getLanguajes()
	{
		ArrayList<String> answer = new ArrayList<String>();

		answer.add("spanish");
		answer.add("portuguese");
		answer.add("english");

		return answer;
	}

	/**
	 * @return the calendarioHBOList
	 */
	public List<CalendarHBOItem> getCalendarioHBOList()
	{
		return calendarioHBOList;
	}

	/**
	 * @param calendarioHBOList
	 *            the calendarioHBOList to set
	 */
	public void setCalendarioHBOList(List<CalendarHBOItem> calendarioHBOList)
	{
		// Clears first and then copies, so the argument must not be the list this getter returns:
		// clearing it would empty the source before the copy.
		this.calendarioHBOList.clear();
		this.calendarioHBOList.addAll(calendarioHBOList);
	}

	public void addCalendarioHBOList(CalendarHBOItem item)
	{
		// Appends without checking for an equal item already in the list.
		if (calendarioHBOList != null)
		{
			calendarioHBOList.add(item);
		}
	}

	public void removeCalendarioHBOList(CalendarHBOItem item)
	{
		if (calendarioHBOList != null)
		{
			// Removes every item whose name and id both equal the given item's; stepping the index
			// back keeps it on the element shifted into the removed slot.
			for (int i = 0; i < calendarioHBOList.size(); i++)
			{
				CalendarHBOItem currentItem = calendarioHBOList.get(i);

				if (currentItem.getName().equals(item.getName()) && currentItem.getId().equals(item.getId()))
				{
					calendarioHBOList.remove(i);
					i--;
				}
			}
		}
	}

	public boolean isHBOItemOnCalendar(String item, String date)
	{
		boolean answer = false;

		/*
		 * This question should be interpreted as: "Is there an event on my
		 * Calendar with that name and date",
		 * In other words, just ask if the items is already in my calendar and
		 * don't change the android inner calendar according to the app list
		 */
		for (int i = 0; i < calendarioHBOList.size(); i++)
		{
			CalendarHBOItem currentItem = calendarioHBOList.get(i);

			if (currentItem.getName().equals(item) && currentItem.getDate().equals(date))
			{
				answer = true;
			}
		}

		return answer;
	}

	public int getDeepLinkValue()
	{
		// Starts at 0 and holds whatever value a caller last set; deepLinkExtras below starts as
		// null.
		return deepLinkValue;
	}

	public void setDeepLinkValue(int deepLinkValue)
	{
		this.deepLinkValue = deepLinkValue;
	}

	public Bundle getDeepLinkExtras()
	{
		return deepLinkExtras;
	}

	public void setDeepLinkExtras(Bundle deepLinkExtras)
	{
		this.deepLinkExtras = deepLinkExtras;
	}

	/**
	 * @return the hurmeGeometricSans2Black
	 */
	public static Typeface getHurmeGeometricSans2Black()
	{
		// Each typeface getter returns the face loaded in onCreate, or null when called before
		// onCreate.
		return hurmeGeometricSans2Black;
	}

	/**
	 * @return the hurmeGeometricSans2BlackItalic
	 */
	public static Typeface getHurmeGeometricSans2BlackItalic()
	{
		return hurmeGeometricSans2BlackItalic;
	}

	/**
	 * @return the hurmeGeometricSans2Bold
	 */
	public static Typeface getHurmeGeometricSans2Bold()
	{
		return hurmeGeometricSans2Bold;
	}

	/**
	 * @return the hurmeGeometricSans2BoldItalic
	 */
	public static Typeface getHurmeGeometricSans2BoldItalic()
	{
		return hurmeGeometricSans2BoldItalic;
	}

	/**
	 * @return the hurmeGeometricSans2Hairline
	 */
	public static Typeface getHurmeGeometricSans2Hairline()
	{
		return hurmeGeometricSans2Hairline;
	}

	/**
	 * @return the hurmeGeometricSans2HairlineItalic
	 */
	public static Typeface getHurmeGeometricSans2HairlineItalic()
	{
		return hurmeGeometricSans2HairlineItalic;
	}

	/**
	 * @return the hurmeGeometricSans2Italic
	 */
	public static Typeface getHurmeGeometricSans2Italic()
	{
		return hurmeGeometricSans2Italic;
	}

	/**
	 * @return the hurmeGeometricSans2LightItalic
	 */
	public static Typeface getHurmeGeometricSans2LightItalic()
	{
		return hurmeGeometricSans2LightItalic;
	}

	/**
	 * @return the hurmeGeometricSans2Light
	 */
	public static Typeface getHurmeGeometricSans2Light()
	{
		return hurmeGeometricSans2Light;
	}

	/**
	 * @return the hurmeGeometricSans2SemiBold
	 */
	public static Typeface getHurmeGeometricSans2SemiBold()
	{
		return hurmeGeometricSans2SemiBold;
	}

	/**
	 * @return the hurmeGeometricSans2SemiBoldItalic
	 */
	public static Typeface getHurmeGeometricSans2SemiBoldItalic()
	{
		return hurmeGeometricSans2SemiBoldItalic;
	}

	/**
	 * @return the hurmeGeometricSans2Thin
	 */
	public static Typeface getHurmeGeometricSans2Thin()
	{
		return hurmeGeometricSans2Thin;
	}

	/**
	 * @return the hurmeGeometricSans2ThinItalic
	 */
	public static Typeface getHurmeGeometricSans2ThinItalic()
	{
		return hurmeGeometricSans2ThinItalic;
	}

	/**
	 * @return the hurmeGeometricSans2
	 */
	public static Typeface getHurmeGeometricSans2()
	{
		return hurmeGeometricSans2;
	}

	public TimeDiff getTimeDiff()
	{
		// Plain holder on the application object; null until setTimeDiff is called.
		return timeDiff;
	}

	public void setTimeDiff(TimeDiff timeDiff)
	{
		this.timeDiff = timeDiff;
	}

	public HBOMedia getMediaOnVideo()
	{
		// Plain holder; null until a caller sets it, while lastVideoPosition below starts at 0.
		return mediaOnVideo;
	}

	public void setMediaOnVideo(HBOMedia mediaOnVideo)
	{
		this.mediaOnVideo = mediaOnVideo;
	}

	public int getLastVideoPosition() {
		return lastVideoPosition;
	}

	public void setLastVideoPosition(int lastVideoPosition) {
		this.lastVideoPosition = lastVideoPosition;
	}
}
