/*
 * Declares string constants that serve as key and element names for reading fetched content. They
 * are grouped by kind: episodes, surveys, photos, shows, characters, thumbnails, video sign-in and
 * the FACEBOOK_ keys. Values such as "mf:duration" or "media:thumbnail" carry a prefix before a
 * colon, while the rest are bare names. Fields of an interface are implicitly public, static and
 * final, so callers read them as ParseStatic.TITLE or, by implementing the interface, unqualified.
 */
package com.nordazo.android.hbo.core.util;

/**
 * Every member is a compile-time constant, so its value is inlined into each class that uses it,
 * and changing a value requires those classes to be recompiled.
 */
public interface ParseStatic {

	//GUID
	public static final String GUID = "guid";
	//Title
	public static final String TITLE = "mf:episodetitle";
	//Description
	public static final String DESCRIPTION = "description";
	//Long Description
	public static final String DESCRIPTION_LONG = "mf:descriptionlong";
	//Duration
	public static final String DURATION = "mf:duration";
	//Episode
	public static final String VIDEO_SHOW_EPISODE = "mf:showepisode";
	//Season
	public static final String VIDEO_SHOW_SEASON  = "mf:showseason";
	//Poll
	public static final String POLL = "poll";
	//Question
	public static final String SURVEY_QUESTION = "questions";
	//ID OF TYPE
	public static final String SURVEY_ID_OF_TYPE = "id";
	//Title
	public static final String SURVEY_TITLE = "title";
	//ANSWERS
	public static final String SURVEY_ANSWER = "answer";
	//VOTES
	public static final String SURVEY_VOTES = "votes";
	//RESULTS
	public static final String RESULTS = "results";
	//VOTES PERCENTAGE
	public static final String SURVEY_PERCENTAGE = "percentage";

	
	public static final String TEXT = "text";
	
	//DEFAULT
	public static final String DEFAULT= "default";
	//ITEM
	public static final String ITEM= "item";
	//IMAGE SOURCE
	public static final String PHOTO_IMAGE_SOURCE = "image";
	//SHOW NAME
	public static final String PHOTO_SHOW_NAME = "showName";
	//SHOW CODE
	public static final String PHOTO_SHOW_CODE = "showCode";
	//IMAGE PATH
	public static final String PHOTO_IMAGE_PATH = "imagePath";
	//DESCRIPTION
	public static final String PHOTO_DESCRIPTION = "description";
	//TITLE
	public static final String PHOTO_TITLE = "title";
	
	//CHANNEL
	public static final String CHANNEL= "channel";
	

	/**
	 * SHOW_TITLE and SHOW_DESCRIPTION hold the same values as PHOTO_TITLE and PHOTO_DESCRIPTION,
	 * and SHOW_IMAGE equals CHAR_IMAGE, so a lookup by value cannot tell these groups apart.
	 */
	public static final String SHOW_PROGRAMMING_OBJECT = "showProgrammingObject";
	///Show title 
	public static final String SHOW_TITLE = "title";
	//Synopsis
	public static final String SHOW_SYNOPSIS = "showSynopsis";
	//Image
	public static final String SHOW_IMAGE = "Image";
	//Description
	public static final String SHOW_DESCRIPTION = "description";
	//Hashtag
	public static final String SHOW_HASHTAG = "hashtag";

	/**
	 * The HAVE_ names mark which sections a show offers. HAVE_FULL_EPISODES is the one whose
	 * value, "fullEpisodesAvailable", does not follow the have-prefix pattern.
	 */
	public static final String HAVE_CAST = "haveCast";

	public static final String HAVE_EPISODES = "haveEpisodes";

	public static final String HAVE_FULL_EPISODES = "fullEpisodesAvailable";

	public static final String HAVE_PICTURES = "havePictures";

	public static final String HAVE_SOCIAL_POST = "haveSocialPost";

	public static final String HAVE_VIDEOS = "haveVideos";
	
	//Thumbnail
	public static final String CHAR_SHOW_THUMBNAIL = "Thumbnail";
	//Character name
	public static final String CHAR_CHARACTER_NAME = "Character";
	//ActorName
	public static final String CHAR_ACTOR_NAME = "Actor";
	//Description
	public static final String CHAR_DESCRIPTION= "Description";
	//Image Big
	public static final String CHAR_IMAGE_BIG= "image620x240";
	//Image Small
	public static final String CHAR_IMAGE= "Image";
	//Title
	public static final String CHAR_TITLE_NAME= "title";
	//Show
	public static final String CHAR_SHOW_ID= "show";
	/**
	 * This has the same value as CHAR_SHOW_ID, so both names read one key, and changing either
	 * alone splits them. The other CHAR_ values are capitalised, apart from CHAR_TITLE_NAME and
	 * CHAR_IMAGE_BIG. A case-sensitive match treats CHAR_DESCRIPTION ("Description") and
	 * DESCRIPTION ("description") as different keys.
	 */
	public static final String CHAR_SHOW_INFO_VALIDATOR = "show";

	

	//Hash tag
	public static final String HASHTAG = "query";
	//Name
	public static final String NAME = "from_user_name";
	//Image
	public static final String IMAGE = "profile_image_url";
	//Id
	public static final String ID = "id";
	//Small image
	public static final String SHOW_IMAGE_SMALL = "imageSmall";
	//Medium image
	public static final String SHOW_IMAGE_MEDIUM = "imageMedium";
	//App image
	public static final String SHOW_IMAGE_APP = "image_app";

	//small thumbnail
	public static final String THUMBNAIL_SMALL = "media:thumbnail";
	
	//thumbnail height
	public static final String THUMBNAIL_SMALL_HEIGHT = "height";
	//HEIGHT 360
	public static final String THUMBNAIL_SMALL_HEIGHT_BIG_VALUE = "360";
	//HEIGHT 90
	public static final String THUMBNAIL_SMALL_HEIGHT_SMALL_VALUE = "90";
	//thumbnail url
	public static final String THUMBNAIL_URL = "url";
	
	//Video Token
	public static final String VIDEO_LINK_TOKEN  = "token";
	//Video User Name
	public static final String VIDEO_LINK_USER_NAME  = "userName";
	//Video User ID
	public static final String VIDEO_LINK_USER_ID  = "userId";
	//Video Link Duration
	public static final String VIDEO_LINK_DURATION = "duration";
	//Time Out
	public static final String VIDEO_LINK_TIME_OUT = "idleTimeout";
	//Video signInResponse
	public static final String VIDEO_LINK_RESPONSE  = "signInResponse";
	
	//Facebook
	public static final String FACEBOOK_ID = "id";
	/**
	 * FACEBOOK_ID shares "id" with ID and SURVEY_ID_OF_TYPE, and FACEBOOK_NAME and FACEBOOK_URL
	 * are plain lower-case names that other groups could reuse.
	 */
	public static final String FACEBOOK_PUBLISHER = "from";
	public static final String FACEBOOK_MESSAGE = "message";
	public static final String FACEBOOK_PICTURE = "picture";
	public static final String FACEBOOK_LINK = "link";
	public static final String FACEBOOK_NAME = "name";
	public static final String FACEBOOK_URL = "url";
	public static final String FACEBOOK_PUBLISH_DATE = "created_time";

	public static final String FACEBOOK_DATA = "data";


}
