package com.mobile.karaoke.util;

/**
 * Contains key values for the app settings file ("karaoke.cfg").
 */
public interface IConfigFileProperties {

	/**
	 * The name of the file that contains the application settings. This
	 * includes the key/value pairs documented in this interface.
	 */
	String CONFIG_FILE_NAME = "karaoke.cfg";
	
	String JAR_EXTENSION = ".jar";
	
	String JAD_EXTENSION = ".jad";	
	
	String KEY_MIDI_NAME = "com.mobile.karaoke.midi";
	
	/**
	 * The key text ends in build.date, although the constant is named as a digest.
	 */
	String KEY_MIDI_DIGEST = "com.mobile.karaoke.build.date";
	
	String KEY_BGIMAGE_NAME = "com.mobile.karaoke.bgimage.name";		
	
	String KEY_TEXT_HIGHLIGHT = "com.mobile.karaoke.text.highlight";
	
	String KEY_BGIMAGE_STRETCH = "com.mobile.karaoke.bgimage.stretch";

	String KEY_BGIMAGE_ASPECTRATIO = "com.mobile.karaoke.bgimage.aspectratio";

	String KEY_UPDATETIME = "com.mobile.karaoke.updatetime";
	
	String KEY_UPDATE_KEYWORDCN="com.mobile.karaoke.updatekeywordCN";
	
	String KEY_UPDATE_NUMBERCN="com.mobile.karaoke.updatenumberCN";
	
	String KEY_UPDATE_NUMBERCODESONG = "com.mobile.karaoke.updatenumberCodeSong";
	
	String KEY_UPDATE_KEYWORDCODESONG = "com.mobile.karaoke.updatekeywordCodeSong";
	
	/**
	 * This one number key serves all four keyword keys that follow: NT, ND, NTN and QT.
	 */
	String KEY_UPDATE_NUMBERTheoChuDe = "com.mobile.karaoke.updatenumberTheoChuDe";

	String KEY_UPDATE_KEYWORDNT="com.mobile.karaoke.updatekeywordNT";

	String KEY_UPDATE_KEYWORDND="com.mobile.karaoke.updatekeywordND";
	
	String KEY_UPDATE_KEYWORDNTN="com.mobile.karaoke.updatekeywordNTN";
	
	String KEY_UPDATE_KEYWORDQT="com.mobile.karaoke.updatekeywordQT";
	
	/**
	 * These keyword/number pairs use get in their key text, unlike the updatekeyword/updatenumber
	 * pairs above; SendMessage reads both kinds the same way.
	 */
	String KEY_NUMBER_TaiTheoMa="com.mobile.karaoke.getnumberTaiTheoMa";
	
	String KEY_KEYWORD_TaiTheoMa="com.mobile.karaoke.getkeywordTaiTheoMa";
	
	String KEY_NUMBER_TANG = "com.mobile.karaoke.getnumberTANG";
	
	String KEY_KEYWORD_TANG = "com.mobile.karaoke.getkeywordTang";
	
	String KEY_NUMBER_SH = "com.mobile.karaoke.getnumberSH";
	
	String KEY_KEYWORD_SH="com.mobile.karaoke.getkeywordSH";
	String KEY_HELP_STRING="com.mobile.karaoke.help";
	/**
	 * Holds the help text itself rather than a key, unlike KEY_HELP_STRING on the line before.
	 */
	String KEY_HELP_STRING1="KOM là dịch vụ Karaoke trên điện thoại di động được " +
			"cung cấp bởi 8x82. Với 5 bản Karaoke mới nhất cập nhật hàng tuần, hàng trăm bản " +
			"karaoke tải về theo mã số, KOM giúp bạn thỏa mãn niềm đam mê ca hát mọi lúc mọi nơi." +
			" Khi cần hỗ trợ xin vui lòng liên hệ số 04.55501234";

}
