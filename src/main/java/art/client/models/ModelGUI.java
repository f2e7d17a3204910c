/*
 * Holds the shared constants of the Swing client: text labels for states, millisecond spans,
 * relative folders for icons and sounds, and icon file paths built by appending a file name to one
 * of those folders. The nested Icons class also holds four ImageIcon arrays, which its static
 * initializer fills once. It resolves paths through Resources.getResourceURL and, for most slots,
 * passes a DeviceGraphics color to FlatGUI.getImage22url. The two getters at the end read the
 * status and alarm arrays by index and turn a bad index into null. The loading starts on the first
 * read of one of those arrays, while reading a String constant never starts it, because such
 * constants are compile-time values copied into the calling class.
 */
package art.client.models;

import art.library.gui.FlatGUI;
import art.library.model.devices.DeviceGraphics;
import art.library.utils.resources.Resources;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Every member is static, so nothing here needs an instance. Values are grouped in three places:
 * labels, times and folders at the top level, image paths and prebuilt icons in Icons, and audio
 * paths in Sounds.
 */
public class ModelGUI {

	/**
	 * Two fixed heights for tables, one for field rows and one for title rows. The title value,
	 * 26, is 4 more than the field value, 22, so keep that gap in mind if one of them changes.
	 */
	public static final int TABLE_FIELD_HEIGTH = 22;
	/**
	 * Being a compile-time constant, like the other primitive and String constants here, this
	 * value is copied into each class that reads it. After a change, those classes must be
	 * recompiled to see the new value.
	 */
	public static final int TABLE_TITLE_HEIGTH = 26;
	
	/**
	 * Fixed English labels for the unknown, active/inactive and on/off states. String.equals
	 * compares them case by case, so "On" and "ON" do not match; any text compared against them
	 * must keep the exact case.
	 */
	public static final String S_UNKNOWN = "Unknown";
	public static final String S_ACTIVE = "Active";
	public static final String S_INACTIVE = "Inactive";
	public static final String S_ON = "On";
	public static final String S_OFF = "Off";
	
	/**
	 * BLANK_BAR_SPACE is a single space character. LINE_BREAK is a bare "\n" and not the platform
	 * line separator, so text joined with it breaks the same way on every system.
	 */
	public static final String BLANK_BAR_SPACE = " ";
	public static final String LINE_BREAK = "\n";

	// Tiempos
	public static final long MINUTE_MILIS =  1  * 60 * 1000;
	/**
	 * Spans in milliseconds, built as products of unit sizes: a minute is 60 × 1000 = 60,000 and
	 * an hour is 60 × 60 × 1000 = 3,600,000. Both fit in int, so the int multiplication is exact
	 * before the result widens to long.
	 */
	public static final long HOUR_MILIS =  1 * 60 * 60 * 1000;
	/**
	 * A day is 24 × 3,600,000 = 86,400,000. That is still below the int maximum of 2,147,483,647,
	 * so the plain int product gives the right value here too.
	 */
	public static final long DAY_MILIS =  24 * 60 * 60 * 1000;
	/**
	 * The 30L literal makes the whole product long. A 30-day month is 30 × 86,400,000 =
	 * 2,592,000,000, which is above the int maximum and would wrap to a negative value if computed
	 * in int, so keep the L if this expression is edited. The span is a fixed 30 days, not a
	 * calendar month.
	 */
	public static final long MONTH_MILIS =  30L * 24 * 60 * 60 * 1000;
	
	//PATHS
	public static final String BASE_PATH_8x8 =
			"data/art.client/icons/8x8/";
	/**
	 * Each icon folder is a relative path ending in a slash, so an icon constant is just folder
	 * plus bare file name, with no separator added. Resources.getResourceURL turns such a path
	 * into a URL when the icons are built. The 32x32 folder constant is spelled BASE_PATH_32X32,
	 * with an upper-case X, unlike the others.
	 */
	public static final String BASE_PATH_16x16 =
			"data/art.client/icons/16x16/";
	public static final String BASE_PATH_24x24 =
			"data/art.client/icons/24x24/";
	public static final String BASE_PATH_32X32 =
			"data/art.client/icons/32x32/";
	public static final String BASE_PATH_48x48 =
			"data/art.client/icons/48x48/";
	public static final String BASE_PATH_64x64 =
			"data/art.client/icons/64x64/";
	public static final String BASE_PATH_120x120 =
			"data/art.client/icons/120x120/";
	public static final String BASE_PATH_128x128 =
			"data/art.client/icons/128x128/";

	
	/**
	 * The sound folder sits apart from the icon tree and also ends in a slash. Sounds appends its
	 * file names to it the same way.
	 */
	public static final String BASE_PATH_SOUNDS =
			"data/art.client/sounds/";

	/**
	 * Icons
	 */
	public static class Icons {

		// STATUS DEVICE
		public static ImageIcon[] ICONS_DEVICE_STATUS = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		/**
		 * Companion to the status array just above it. It has the same length, one slot per
		 * DeviceGraphics.COLOR_STATUS entry, but it is drawn on the cloud image instead of the
		 * plug. Both arrays, and the square one below, take their length from COLOR_STATUS.length,
		 * so a new status color there grows all three with no change here.
		 */
		public static ImageIcon[] ICONS_DEVICE_STATUS_SERVER = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];

		// DEVICE ALARMS
		public static ImageIcon[] ICONS_DEVICE_ALARMS = new ImageIcon[6];
		
		// STATUS DEVICE
		public static ImageIcon[] ICONS_DEVICE_STATUS_SQUARE = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];

		/**
		 * Of the 8x8 squares, only SQUARE_8x8 is read by the static initializer, as the base image
		 * of the square status icons. The colored variants are plain paths that the initializer
		 * never touches.
		 */
		public static final String SQUARE_8x8 = BASE_PATH_8x8 + "square.png";
		public static final String SQUARE_BLUE_8x8 = BASE_PATH_8x8 + "square-blue.png";
		public static final String SQUARE_BROWN_8x8 = BASE_PATH_8x8 + "square-brown.png";
		public static final String SQUARE_GREEN_8x8 = BASE_PATH_8x8 + "square-green.png";
		public static final String SQUARE_GRAY_8x8 = BASE_PATH_8x8 + "square-gray.png";
		public static final String SQUARE_MAGENTA_8x8 = BASE_PATH_8x8 + "square-magenta.png";
		public static final String SQUARE_ORANGE_8x8 = BASE_PATH_8x8 + "square-orange.png";
		public static final String SQUARE_RED_8x8 = BASE_PATH_8x8 + "square-red.png";
		
		/**
		 * In the 16x16 set, PLUG_16x16, CLOUD_16x16 and BELL_16x16 are the base images from which
		 * the static block draws the status, server and slot-0 alarm icons. Replacing one of those
		 * files changes every icon derived from it. The numbered alarm images have no constant
		 * here; the static block builds their paths inline.
		 */
		public static final String ALARM_ACTIVE_16x16 = BASE_PATH_16x16 + "alarm-active.png";
		public static final String ALARM_DISABLED_16x16 = BASE_PATH_16x16 + "alarm-disabled.png";
		public static final String ALARM_INACTIVE_16x16 = BASE_PATH_16x16 + "alarm-inactive.png";
		public static final String ARROW_RIGHT_16x16 = BASE_PATH_16x16 + "rightarrow54.png";
		public static final String ARROW_DOWN_16x16 = BASE_PATH_16x16 + "downarrow54.png";
		public static final String ARROW_RIGHT_ANGLE_16x16 = BASE_PATH_16x16 + "right-arrow-angle.png";
		public static final String ARROW_LEFT_ANGLE_16x16 = BASE_PATH_16x16 + "left-arrow-angle.png";
		public static final String BELL_16x16 = BASE_PATH_16x16 + "bell70.png";
		public static final String CROSS_16x16 = BASE_PATH_16x16 + "forbidden-mark.png";
		public static final String CLEAR_16x16 = BASE_PATH_16x16 + "paperbin6.png";
		public static final String CLOUD_16x16 = BASE_PATH_16x16 + "cloud179.png";
		public static final String DISABLE_RED_16x16 = BASE_PATH_16x16 + "turn-notifications-off-button.png";
		public static final String DELETE_16x16 = BASE_PATH_16x16 + "delete96.png";
		public static final String ERROR_TRIANGLE_16x16 = BASE_PATH_16x16 + "warning-exclamation-sign.png";
		public static final String FOLDER_CLOSE_16x16 = BASE_PATH_16x16 + "folder_close.png";
		public static final String FOLDERS_CLOSE_16x16 = BASE_PATH_16x16 + "folders_close.png";
		public static final String FOLDER_OPEN_16x16 = BASE_PATH_16x16 + "folder_open.png";
		public static final String FOLDERS_OPEN_16x16 = BASE_PATH_16x16 + "folders_open.png";
		public static final String GROUP_16x16 = BASE_PATH_16x16 + "group2.png";
		public static final String PLUG_16x16 = BASE_PATH_16x16 + "plug36.png";
		public static final String NOTIFICATION_DISABLED_16x16 = BASE_PATH_16x16 + "notification-disabled.png";
		public static final String NOTIFICATION_TRIGGERED_16x16 = BASE_PATH_16x16 + "notification-triggered.png";
		public static final String NOTIFICATION_COUNTDOWN_16x16 = BASE_PATH_16x16 + "notification-countdown.png";
		public static final String NOTIFICATION_BLACK_16x16 = BASE_PATH_16x16 + "notification-black.png";
		public static final String SCHEDULE_16x16 = BASE_PATH_16x16 + "schedule2.png";
		public static final String SEND_16x16 = BASE_PATH_16x16 + "right-arrow.png";
		public static final String SPEAKER_RED_16x16 = BASE_PATH_16x16 + "volume-down-indicator.png";
		public static final String SPEAKER_DISABLED_16x16 = BASE_PATH_16x16 + "volume-down-indicator-disabled.png";
		public static final String STAND_BY_16x16 = BASE_PATH_16x16 + "stand-by.png";
		public static final String STOP_16x16 = BASE_PATH_16x16 + "stop4.png";
		public static final String SYNCHRO_16x16 = BASE_PATH_16x16 + "round1.png";
		public static final String WAITING_16x16 = BASE_PATH_16x16 + "hourglass.png";
		
		/**
		 * ACCEPTED_24x24 and HAND_UP_24x24 name the same file, up-hand.png, just as CANCEL_24x24
		 * and HAND_DOWN_24x24 both name down-hand.png. Swapping one of those files changes both
		 * icons that use it.
		 */
		public static final String ACCEPTED_24x24 = BASE_PATH_24x24 + "up-hand.png";
		public static final String ADD_24x24 = BASE_PATH_24x24 + "add199.png";
		public static final String ADD_MULTILINE_24x24 = BASE_PATH_24x24 + "002-music.png";
		public static final String ADD_SOURCE_24x24 = BASE_PATH_24x24 + "plug-silhouette.png";
		public static final String ADD_TASK_24x24 = BASE_PATH_24x24 + "add-task.png";
		/**
		 * ADD_WINDOW_24x24 and WEB_PAGE_ADD_24x24 both point at add-web-page.png, so they always
		 * show the same picture.
		 */
		public static final String ADD_WINDOW_24x24 = BASE_PATH_24x24 + "add-web-page.png";
		public static final String ADJUST_PAGE_24x24 = BASE_PATH_24x24 + "adjust-page.png";
		public static final String AID_24x24 = BASE_PATH_24x24 + "aid.png";
		public static final String ALARM_ACTIVE_24x24 = BASE_PATH_24x24 + "alarm.png";
		public static final String ALARM_DISABLE_24x24 = BASE_PATH_24x24 + "alarm_disable.png";
		public static final String ALARM_DISABLE_TEMPORARY_24x24 = BASE_PATH_24x24 + "alarm_disable_temporary.png";
		public static final String ALARM_MENU_24x24 = BASE_PATH_24x24 + "alarm_menu.png";
		public static final String ALARM_24x24 = BASE_PATH_24x24 + "alarm52.png";
		public static final String ARROWS_24x24 = BASE_PATH_24x24 + "arrows.png";
		/**
		 * ARROWS_24x24, ARROWS_FOUR_24x24 and RELOAD_24x24 all resolve to arrows.png. To make one
		 * of them look different, point it at a new file; editing arrows.png changes all three.
		 */
		public static final String ARROWS_FOUR_24x24 = BASE_PATH_24x24 + "arrows.png";
		public static final String ARROW_LINE_24x24 = BASE_PATH_24x24 + "arrow-line.png";
		public static final String ARROW_LEFT_24x24 = BASE_PATH_24x24 + "angle-arrow-pointing-to-left.png";		
		public static final String ARROW_PREVIOUS_24x24 = BASE_PATH_24x24 + "play40.png";	
		public static final String ARROW_NEXT_24x24 = BASE_PATH_24x24 + "play39.png";
		public static final String ARROW_ORDER_UP_24x24 = BASE_PATH_24x24 + "009-drop-up-arrow.png";
		public static final String ARROW_ORDER_DOWN_24x24 = BASE_PATH_24x24 + "007-arrow-point-to-down.png";		
		public static final String ARROW_RIGHT_24x24 = BASE_PATH_24x24 + "angle-arrow-pointing-to-right.png";
		public static final String ARROW_UP_24x24 = BASE_PATH_24x24 + "arrow-up.png";
		public static final String ARROW_UP2_24x24 = BASE_PATH_24x24 + "arrow-up-2.png";
		public static final String ASF_24x24 = BASE_PATH_24x24 + "asf.png";
		public static final String ATTACH_24x24 = BASE_PATH_24x24 + "002-paper-clip.png";
		public static final String AVATAR_24x24 = BASE_PATH_24x24 + "avatar.png";
		public static final String BACKWARD_END_24x24 = BASE_PATH_24x24 + "fast-backward-arrows.png";
		public static final String BARRIER_24x24 = BASE_PATH_24x24 + "barrier.png";
		public static final String BELL_24x24 = BASE_PATH_24x24 + "ring6.png";
		public static final String BUTTON_MINUS_24x24 = BASE_PATH_24x24 + "minus-button.png";
		public static final String BUTTON_PLUS_24x24 = BASE_PATH_24x24 + "plus-button.png";
		public static final String CAMERA_SECURITY_24x24 = BASE_PATH_24x24+"security-camera.png";
		public static final String CANCEL_24x24 = BASE_PATH_24x24 + "down-hand.png";
		public static final String CALL_START_24x24 = BASE_PATH_24x24 + "startCall.png";
		public static final String CALL_STOP_24x24 = BASE_PATH_24x24 + "stopCall.png";
		public static final String CALL_PAUSE_24x24 = BASE_PATH_24x24 + "pauseCall.png";
		public static final String CAR_24x24 = BASE_PATH_24x24 + "car189.png";
		public static final String CHECK_24x24 = BASE_PATH_24x24 + "check19.png";
		public static final String CIRCLE_24x24 = BASE_PATH_24x24 + "circle.png";
		public static final String CLIPBOARD_24x24 = BASE_PATH_24x24 + "clipboard99.png";
		public static final String COMMANDS_24x24 = BASE_PATH_24x24 + "commands.png";
		public static final String COGWHEEL_24x24 = BASE_PATH_24x24 + "cogwheel55.png";
		public static final String COPY_24x24 = BASE_PATH_24x24 + "copy31.png";
		public static final String CUSTOMS_24x24 = BASE_PATH_24x24 + "customs.png";
		public static final String DEFAULT_LOCATION_24x24 = BASE_PATH_24x24 + "house170.png";		
		public static final String DAY_24x24 = BASE_PATH_24x24 + "day.png";
		public static final String DAY_SAVE_24x24 = BASE_PATH_24x24 + "day-save.png";
		public static final String DELETE_24x24 = BASE_PATH_24x24 + "001-garbage-bin.png";
		/**
		 * DELETE2_24x24 uses delete96.png, the same name as DELETE_16x16 but in the 24x24 folder.
		 * Each size is a separate file, so a new picture must be supplied in every folder that
		 * uses it.
		 */
		public static final String DELETE2_24x24 = BASE_PATH_24x24 + "delete96.png";
		public static final String DELETE_AVATAR_24x24 = BASE_PATH_24x24 + "delete25.png";
		public static final String DELETE_ONELAYER_24x24 = BASE_PATH_24x24 + "deleteOneLayer.png";
		public static final String DELETE_MULTILAYER_24x24 = BASE_PATH_24x24 + "deleteMultiLayers.png";
		public static final String DEVICE_MANAGEMENT_24x24 = BASE_PATH_24x24 + "device_management.png";
		public static final String DIRECTION_24x24 = BASE_PATH_24x24 + "direction118.png";
		public static final String DISPLAY_24x24 = BASE_PATH_24x24 + "display.png";
		public static final String DOCUMENTS_24x24 = BASE_PATH_24x24 + "documents55.png";
		public static final String DOT_24x24 = BASE_PATH_24x24 + "dot.png";		
		public static final String DOWNLOAD_24x24 = BASE_PATH_24x24 + "001-arrows.png";
		public static final String DOWNLOAD2_24x24 = BASE_PATH_24x24 + "downloading.png";
		public static final String EARTH_24x24 = BASE_PATH_24x24 + "earth.png";
		public static final String EARTH2_24x24 = BASE_PATH_24x24 + "earth16.png";
		public static final String EARTH_LOCK_24x24 = BASE_PATH_24x24 + "globe.png";
		public static final String EDIT_24x24 = BASE_PATH_24x24 + "edit45.png";
		public static final String EDIT_LINE_24x24 = BASE_PATH_24x24 + "edit-line.png";		
		public static final String EDIT_LOCATION_SPECIFIC_24x24 = BASE_PATH_24x24 + "edit-location-specific.png";
		public static final String EDIT_LOCATION_GLOBAL_24x24 = BASE_PATH_24x24 + "edit-location-global.png";
		public static final String EDIT_OFFSET_SPECIFIC_24x24 = BASE_PATH_24x24 + "edit-offset-specific.png";
		public static final String EDIT_OFFSET_GLOBAL_24x24 = BASE_PATH_24x24 + "edit-offset-global.png";
		public static final String EDIT_PENCIL_24x24 = BASE_PATH_24x24 + "pencil148.png";
		public static final String ERASER_24x24 = BASE_PATH_24x24 + "eraser.png";
		public static final String ERASER2_24x24 = BASE_PATH_24x24 + "erase23.png";
		/**
		 * The 16x16 and 24x24 error triangles share the file name warning-exclamation-sign.png in
		 * their own folders, while the 120x120 one uses error-triangle.png.
		 */
		public static final String ERROR_TRIANGLE_24x24 = BASE_PATH_24x24 + "warning-exclamation-sign.png";
		public static final String ERU_24x24 = BASE_PATH_24x24 + "eru.png";
		public static final String ETD_24x24 = BASE_PATH_24x24 + "etd.png";
		public static final String EVENT_24x24 = BASE_PATH_24x24 + "event.png";
		public static final String EXECUTE_24x24 = BASE_PATH_24x24 + "execute.png";
		public static final String EXIT_24x24 = BASE_PATH_24x24 + "exit10.png";
		public static final String EYE_24x24 = BASE_PATH_24x24 + "eyes14.png";
		public static final String EYE_WHEEL_24x24 = BASE_PATH_24x24 + "eyeswheels.png";
		public static final String FAN_24x24 = BASE_PATH_24x24 + "fan.png";
		public static final String FILE_24x24	 = BASE_PATH_24x24 + "file17.png";
		public static final String FILL_24x24	 = BASE_PATH_24x24 + "fill.png";
		public static final String FOCUS_MORE_24x24 = BASE_PATH_24x24 + "center-focus.png";
		public static final String FOCUS_LESS_24x24 = BASE_PATH_24x24 + "focus.png";
		public static final String FONT_SIZE_24x24	 = BASE_PATH_24x24 + "lettera5.png";
		public static final String FOREFINGER_24x24 = BASE_PATH_24x24 + "forefinger.png";
		public static final String FORWARD_24x24	 = BASE_PATH_24x24 + "forward.png";
		public static final String FORWARD_END_24x24	 = BASE_PATH_24x24 + "fast-forward-arrows.png";
		public static final String HAND_DOWN_24x24	= BASE_PATH_24x24 + "down-hand.png";
		public static final String HAND_UP_24x24 = BASE_PATH_24x24 + "up-hand.png";
		public static final String HELP_24x24 = BASE_PATH_24x24 + "help19.png";
		public static final String KEY_24x24 = BASE_PATH_24x24 + "keys5.png";
		public static final String KEYBOARD_24x24 = BASE_PATH_24x24 + "keyboard.png";
		public static final String HIERARCHICAL_24x24 = BASE_PATH_24x24 + "hierarchical9.png";
		public static final String IMPORT_24x24	 = BASE_PATH_24x24 + "import.png";
		public static final String LAYERS_24x24	 = BASE_PATH_24x24 + "layers.png";
		public static final String LINE_24x24	 = BASE_PATH_24x24 + "horizontal39.png";
		public static final String LINE_WIDTH_24x24 = BASE_PATH_24x24 + "lines.png";
		public static final String LINK_24x24	 = BASE_PATH_24x24 + "crossed-arrows.png";
		public static final String LIST_24x24	 = BASE_PATH_24x24 + "line20.png";
		public static final String LIST_DOCUMENTS_24x24 = BASE_PATH_24x24 + "text-documents.png";
		public static final String LIVE_VIDEOS_24x24 = BASE_PATH_24x24 + "art.png";
		public static final String LPR_24x24	 = BASE_PATH_24x24 + "lprserver.png";
		public static final String MACRO_24x24	 = BASE_PATH_24x24 + "001-scheme.png";
		public static final String MACRO_COMMANDS_24x24	 = BASE_PATH_24x24 + "macro.png";
		public static final String MAP30_24x24	 = BASE_PATH_24x24 + "map30.png";
		public static final String MAP49_24x24	 = BASE_PATH_24x24 + "map49.png";
		public static final String MAP_24x24	 = BASE_PATH_24x24 + "map.png";
		public static final String MAP_EDIT_24x24	 = BASE_PATH_24x24 + "map-edit.png";
		public static final String MAP_EDITION_24x24 = BASE_PATH_24x24 + "mapedition.png";
		public static final String MAP_CLOCK_24x24	 = BASE_PATH_24x24 + "map-clock.png";
		public static final String MAP_HOURGLASS_24x24 = BASE_PATH_24x24 + "map-hourglass.png";		
		public static final String MAP_POINT_24x24	 = BASE_PATH_24x24 + "mappoint.png";
		public static final String MAP_SCHEMA_24x24 = BASE_PATH_24x24 + "map-schema.png";
		public static final String MAP_SCHEMA_ADD_24x24 = BASE_PATH_24x24 + "map-schema-add.png";
		public static final String MAP_SCHEMA_MULTI_24x24 = BASE_PATH_24x24 + "map-schema-multi.png";
		public static final String MAPS_AND_FLAGS_24x24 = BASE_PATH_24x24 + "maps-and-flags.png";
		public static final String MENU_24x24	 = BASE_PATH_24x24 + "menu.png";
		public static final String METEO_24x24	 = BASE_PATH_24x24 + "meteo.png";
		public static final String MICROPHONE_24x24	 = BASE_PATH_24x24 + "microphone.png";
		public static final String MONITOR63_24x24	 = BASE_PATH_24x24 + "monitor63.png";
		public static final String MONITOR64_24x24	 = BASE_PATH_24x24 + "monitor64.png";
		public static final String MONITOR65_24x24	 = BASE_PATH_24x24 + "monitor65.png";
		public static final String MOUSE_24x24	 = BASE_PATH_24x24 + "mouse.png";
		public static final String MOVE_UP_24x24 = BASE_PATH_24x24 + "move-top.png";
		public static final String MOVE_LEFT_24x24	= BASE_PATH_24x24 + "move-left.png";
		public static final String MOVE_DOWN_24x24	= BASE_PATH_24x24 + "move-bottom.png";
		public static final String MOVE_RIGHT_24x24 = BASE_PATH_24x24 + "move-right.png";
		public static final String MOVE_CENTER_24x24 = BASE_PATH_24x24 + "move-center.png";
		public static final String MOZILLA_24x24 = BASE_PATH_24x24 + "002-mozilla.png";
		public static final String NEW_24x24	 = BASE_PATH_24x24 + "add-alt-24.png";
		public static final String NEW_MAP_24x24	 = BASE_PATH_24x24 + "newmap.png";
		public static final String NOTIFICATION_RED_24x24 = BASE_PATH_24x24 + "notification.png";
		public static final String OFFSET_EDITION_24x24 = BASE_PATH_24x24 + "move-offset.png";
		public static final String OPTIONS_24x24 = BASE_PATH_24x24 + "sort44.png";
		public static final String PA_24x24	 = BASE_PATH_24x24 + "megaphone.png";
		public static final String PADLOCK_24x24	= BASE_PATH_24x24 + "padlock23.png";
		public static final String PAINT_24x24	= BASE_PATH_24x24 + "paint3.png";
		public static final String PARKING_24x24	= BASE_PATH_24x24 + "parking-square-sign.png";				
		public static final String PARKING_SIGN_24x24	= BASE_PATH_24x24 + "parking.png";		
		public static final String PAUSE_24x24	= BASE_PATH_24x24 + "pause-bars.png";
		public static final String PLAY_BACK_24x24	= BASE_PATH_24x24 + "002-play-back-button-sing.png";
		public static final String PLAY_FORWARD_24x24	= BASE_PATH_24x24 + "002-play-forward-button-sing.png";
		public static final String PHOTO_24x24	= BASE_PATH_24x24 + "photo.png";
		public static final String PHOTO2_24x24	= BASE_PATH_24x24 + "photo134.png";
		public static final String PHOTO_CAMERA_24x24	= BASE_PATH_24x24 + "002-photo-camera.png";
		public static final String PICTURE_24x24	= BASE_PATH_24x24 + "001-picture.png";
		public static final String PRINT_24x24	= BASE_PATH_24x24 + "print49.png";
		public static final String PROCEDURE_24x24	= BASE_PATH_24x24 + "procedure.png";
		public static final String PROJECTOR_24x24	= BASE_PATH_24x24 + "001-projector.png";
		public static final String PVV_24x24	= BASE_PATH_24x24 + "pvv.png";
		public static final String RATIO_24x24	= BASE_PATH_24x24 + "ratio.png";
		public static final String RECTANGLE_24x24	= BASE_PATH_24x24 + "multimediaoption182.png";
		public static final String RELOAD_24x24	= BASE_PATH_24x24 + "arrows.png";
		public static final String REMOVE_MULTILINE_24x24 = BASE_PATH_24x24 + "003-music.png";
		public static final String REMOVE_OFFSET_GLOBAL_24x24 = BASE_PATH_24x24 + "remove-offset-global.png";
		public static final String REMOVE_OFFSET_SPECIFIC_24x24 = BASE_PATH_24x24 + "remove-offset-specific.png";
		public static final String REPORT_24x24	= BASE_PATH_24x24 + "report.png";
		public static final String REWIND_24x24	= BASE_PATH_24x24 + "rewind.png";
		public static final String ROAD_24x24	= BASE_PATH_24x24 + "road25.png";
		public static final String ROTAPANEL_24x24	= BASE_PATH_24x24 + "triangular-prism-outline.png";
		public static final String RUNNING_24x24	= BASE_PATH_24x24 + "runer-silhouette-running-fast.png";
		public static final String SAGRADA_FAMILIA_24x24	= BASE_PATH_24x24 + "sagrada-familia.png";
		public static final String SAVE_24x24	= BASE_PATH_24x24 + "disk3.png";
		public static final String SCALE_1TO1_24x24 = BASE_PATH_24x24 + "numbered7.png";
		public static final String SCHEDULE_CONFIG_24x24	= BASE_PATH_24x24 + "schedule.png";
		public static final String SCHEDULE_VIEW_24x24	= BASE_PATH_24x24 + "schedule_view.png";
		public static final String SECTION_24x24	= BASE_PATH_24x24 + "section.png";
		public static final String SEND_24x24	= BASE_PATH_24x24 + "turn3.png";
		public static final String SEND2_24x24	= BASE_PATH_24x24 + "sending-from-the-inbox.png";
		public static final String SEND3_24x24	= BASE_PATH_24x24 + "right-arrow.png";
		public static final String SEMAPHORE_24x24	= BASE_PATH_24x24 + "semaphore.png";
		public static final String SERVER_24x24	= BASE_PATH_24x24 + "server.png";
		public static final String SHAPES_GEOMETRICAL_24x24	= BASE_PATH_24x24 + "geometrical-shapes-group.png";
		public static final String SHARE_24x24	= BASE_PATH_24x24 + "share.png";
		/**
		 * These two file names contain spaces. The path handed to Resources.getResourceURL must
		 * match the stored name exactly, space included.
		 */
		public static final String SHARE_CAMERA_24x24	= BASE_PATH_24x24 + "share camera.png";
		public static final String SHARE_CAMERA_DISABLED_24x24	= BASE_PATH_24x24 + "share camera disabled.png";
		public static final String SMART_24x24	= BASE_PATH_24x24 + "002-intelligence.png";
		public static final String SOS_24x24	= BASE_PATH_24x24 + "sos.png";
		public static final String SPEAKER_2_24x24	= BASE_PATH_24x24 + "speaker2.png";
		public static final String SPEAKER_ACTIVE_24x24	= BASE_PATH_24x24 + "speaker.png";
		public static final String SPEAKER_MENU_24x24	= BASE_PATH_24x24 + "speaker_menu.png";
		public static final String SPEAKER_MUTE_24x24	= BASE_PATH_24x24 + "mute.png";
		public static final String SPEAKER_MUTE_SESSION_24x24	= BASE_PATH_24x24 + "mute_session.png";
		public static final String SQUARE_SELECT_24x24	= BASE_PATH_24x24 + "square2.png";
		public static final String STOP_24x24 = BASE_PATH_24x24 + "stop.png";
		public static final String SWEEP_ARROWS_24x24 = BASE_PATH_24x24 + "sweep-arrows.png";
		public static final String TEXT_ALIGNMENT_CENTER_24x24 = BASE_PATH_24x24 + "text-alignment.png";
		public static final String TEXT_ALIGNMENT_DOWN_24x24	= BASE_PATH_24x24 + "text-alignment4.png";
		public static final String TEXT_ALIGNMENT_LEFT_24x24 = BASE_PATH_24x24 + "text-alignment2.png";
		public static final String TEXT_ALIGNMENT_MIDDLE_24x24 = BASE_PATH_24x24 + "text-alignment6.png";
		public static final String TEXT_ALIGNMENT_RIGHT_24x24 = BASE_PATH_24x24 + "text-alignment3.png";		
		public static final String TEXT_ALIGNMENT_UP_24x24	= BASE_PATH_24x24 + "text-alignment5.png";
		public static final String TEXT_CENTER_24x24 = BASE_PATH_24x24 + "text-center.png";
		public static final String TEXT_DOWN_24x24	= BASE_PATH_24x24 + "text-down.png";
		public static final String TEXT_DECREASE_24x24	= BASE_PATH_24x24 + "text162.png";
		public static final String TEXT_INCREASE_24x24	= BASE_PATH_24x24 + "edit-text.png";
		public static final String TEXT_LEFT_24x24	= BASE_PATH_24x24 + "text-left.png";
		public static final String TEXT_RIGHT_24x24	= BASE_PATH_24x24 + "text-right.png";
		public static final String TICKET_MACHINE_24x24	= BASE_PATH_24x24 + "ticket-machine.png";
		public static final String TO_BACK_24x24	= BASE_PATH_24x24 + "to-back.png";
		public static final String TO_BACKGROUND_24x24	= BASE_PATH_24x24 + "rear.png";
		public static final String TO_FOREGROUND_24x24	= BASE_PATH_24x24 + "front.png";
		public static final String TO_FRONT_24x24 = BASE_PATH_24x24 + "to-front.png";
		public static final String TRANSLATE_24x24	= BASE_PATH_24x24 + "translate.png";
		public static final String TUTOR_EDIT_24x24	= BASE_PATH_24x24 + "tutor-edit.png";
		public static final String TUTOR_MANUAL_24x24 = BASE_PATH_24x24 + "tutor-manual.png";
		public static final String USER_24x24	= BASE_PATH_24x24 + "users33.png";
		public static final String UPS_24x24	= BASE_PATH_24x24 + "merawex.png";
		public static final String VIDEOWALL_24x24	= BASE_PATH_24x24 + "videowall.png";
		public static final String VLC_24x24	= BASE_PATH_24x24 + "003-vlc.png";
		public static final String WEB_PAGE_ADD_24x24	= BASE_PATH_24x24 + "add-web-page.png";
		public static final String WEB_PAGE_DELETE_24x24	= BASE_PATH_24x24 + "delete-web-page.png";		
		public static final String WEB_PAGE_LOAD_24x24	= BASE_PATH_24x24 + "load-web-page.png";
		public static final String WEB_PAGE_SAVE_24x24	= BASE_PATH_24x24 + "save-web-page.png";		
		public static final String WEB_PAGE_UPDATE_24x24	= BASE_PATH_24x24 + "updatepage.png";
		public static final String WINDOW30_24x24 = BASE_PATH_24x24 + "window30.png";
		public static final String WINDOW32_24x24 = BASE_PATH_24x24 + "window32.png";		
		/**
		 * WINDOW_SETTINGS_24x24 and WRENCH_24x24 are the same file, wrench87.png.
		 */
		public static final String WINDOW_SETTINGS_24x24 = BASE_PATH_24x24 + "wrench87.png";
		public static final String WINDOWS_24x24 = BASE_PATH_24x24 + "windows.png";
		public static final String WORKSPACE_24x24 = BASE_PATH_24x24 + "workspace.png";
		public static final String WRENCH_24x24	= BASE_PATH_24x24 + "wrench87.png";
		public static final String ZOOM_24x24	= BASE_PATH_24x24 + "zoom6.png";
		public static final String ZOOM_IN_24x24	= BASE_PATH_24x24 + "zoom-in.png";
		public static final String ZOOM_OUT_24x24	= BASE_PATH_24x24 + "zoom-out.png";
		
		/**
		 * The 32x32 paths are built on BASE_PATH_32X32, the one folder constant spelled with an
		 * upper-case X.
		 */
		public static final String HOME_PAGE_32X32 = BASE_PATH_32X32 + "001-homepage.png";
		public static final String REFRESH_32X32 =  BASE_PATH_32X32 + "002-refresh.png";
		public static final String ZOOM_IN_32X32 = BASE_PATH_32X32 + "plus.png";
		public static final String ZOOM_OUT_32X32 = BASE_PATH_32X32 + "minus.png";
		
		/**
		 * The call controls exist at 24x24 and 48x48 with identical file names, so choosing a size
		 * only changes the folder, and both folders must hold startCall.png, stopCall.png and
		 * pauseCall.png.
		 */
		public static final String CALL_START_48x48 = BASE_PATH_48x48 + "startCall.png";
		public static final String CALL_STOP_48x48 = BASE_PATH_48x48 + "stopCall.png";
		public static final String CALL_PAUSE_48x48 = BASE_PATH_48x48 + "pauseCall.png";
		
		/**
		 * Unlike the edit and call icons, the 48x48 move icons use camera-*.png files while the
		 * 24x24 ones use move-*.png. They are different images, not the same picture at two sizes.
		 */
		public static final String MOVE_UP_48x48 = BASE_PATH_48x48+"camera-up.png";
		public static final String MOVE_LEFT_48x48 = BASE_PATH_48x48+"camera-left.png";
		public static final String MOVE_DOWN_48x48 = BASE_PATH_48x48+"camera-down.png";
		public static final String MOVE_RIGHT_48x48 = BASE_PATH_48x48+"camera-right.png";
		
		/**
		 * Same file names as the 24x24 edit-location and edit-offset icons, in the 48x48 folder.
		 */
		public static final String EDIT_LOCATION_SPECIFIC_48x48 = BASE_PATH_48x48+"edit-location-specific.png";
		public static final String EDIT_LOCATION_GLOBAL_48x48 = BASE_PATH_48x48+"edit-location-global.png";
		public static final String EDIT_OFFSET_SPECIFIC_48x48 = BASE_PATH_48x48+"edit-offset-specific.png";
		public static final String EDIT_OFFSET_GLOBAL_48x48 = BASE_PATH_48x48+"edit-offset-global.png";
		
		public static final String PROFILE_64x64 = BASE_PATH_64x64+"profile27.png";
		
		public static final String ERROR_TRIANGLE_120x120 = BASE_PATH_120x120+"error-triangle.png";
		
		public static final String PICTURE_128x128 = BASE_PATH_128x128+"picture.png";
		public static final String DRAG_128x128 = BASE_PATH_128x128+"drag.png";
		
		// STATUS
		static {
			// Each pass pairs index i of the icon array with index i of
			// DeviceGraphics.COLOR_STATUS. The bound is the icon array's length, which equals
			// COLOR_STATUS.length by construction, so both reads stay in range. Black, the status
			// color, the number 15 and the URL of PLUG_16x16 go to FlatGUI.getImage22url, and its
			// result is wrapped in an ImageIcon. With n status colors, slots 0 to n-1 are filled.
			for(int i = 0; i < ICONS_DEVICE_STATUS.length; i++){
				// ICONO-OPERATIVO-COLOR
				ICONS_DEVICE_STATUS[i] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15,
								Resources.getResourceURL(PLUG_16x16)));
			}
			// Same loop with CLOUD_16x16 as the base image. A given status index has the same
			// color in the plug array and the cloud array, so callers can use one index for
			// either.
			for(int i = 0; i < ICONS_DEVICE_STATUS_SERVER.length; i++){
				// ICONO-SERVIDOR-COLOR
				ICONS_DEVICE_STATUS_SERVER[i] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15,
								Resources.getResourceURL(CLOUD_16x16)));
			}
			// ALARMS
			ICONS_DEVICE_ALARMS[0] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[0], 15,
								Resources.getResourceURL(BELL_16x16)));
			// Slot 0, just above, is the only alarm icon drawn through getImage22url, using
			// COLOR_ALARM[0] on BELL_16x16. Slots 1 to 5 load alarm_1.png to alarm_5.png as they
			// are, with no recoloring. The array has exactly six slots, so a new alarm level needs
			// a larger array and a new line here; otherwise getIconDeviceAlarms returns null for
			// it.
			ICONS_DEVICE_ALARMS[1] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_1.png"));
			ICONS_DEVICE_ALARMS[2] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_2.png"));
			ICONS_DEVICE_ALARMS[3] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_3.png"));
			ICONS_DEVICE_ALARMS[4] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_4.png"));
			ICONS_DEVICE_ALARMS[5] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_5.png"));
			
			// Third status loop, with SQUARE_8x8 as the base. All the loops run inside the class
			// initializer, in this order, once per run. An exception thrown here reaches the first
			// caller as ExceptionInInitializerError, and Icons then stays unusable for the rest of
			// the run.
			for(int i = 0; i < ICONS_DEVICE_STATUS_SQUARE.length; i++){
				// ICONO-OPERATIVO-CUADRADO-COLOR
				ICONS_DEVICE_STATUS_SQUARE[i] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15,
								Resources.getResourceURL(SQUARE_8x8)));
			}
		}
	}

	/**
	 * Sounds
	 */
	public static class Sounds {
		
		/**
		 * Path of the alarm notification sound, a WAV file under BASE_PATH_SOUNDS. Sounds has no
		 * initializer, so, unlike Icons, touching it loads nothing.
		 */
		public static final String ALARM_NOTIFICATION = BASE_PATH_SOUNDS+"alarm-notification.wav";
		
	}
	
	/**
	 * Getters
	 */
	/**
	 * Retorna un icono para el estado del dispositivo
	 * 
	 * @param value indice del estado
	 * @return el icono, o null si el indice no es valido
	 */
	public static ImageIcon getIconDeviceStatus(int value) {
		// Returns the shared ImageIcon itself, not a copy, so every caller asking for the same
		// index gets the same object.
		try{
			// The first read of Icons.ICONS_DEVICE_STATUS starts class initialization of Icons.
			// The first call therefore builds every status, server, alarm and square icon before
			// returning.
			return Icons.ICONS_DEVICE_STATUS[value];
		} catch (Exception ex) {
			// An index below 0, or at or above the array length, throws
			// ArrayIndexOutOfBoundsException, which becomes null here. With n status colors, value
			// n or -1 returns null. Callers must be ready for null.
			return null;
		}
	}
	
	/**
	 * Retorna un icono para las alarmas del dispositivo
	 * 
	 * @param value indice de la alarma
	 * @return el icono, o null si el indice no es valido
	 */
	public static ImageIcon getIconDeviceAlarms(int value) {
		// Valid indexes are 0 to 5: value 5 returns the alarm_5.png icon, value 0 the bell icon
		// drawn with COLOR_ALARM[0].
		try{
			return Icons.ICONS_DEVICE_ALARMS[value];
		} catch (Exception ex) {
			// Value 6 or -1 lands here as null. A failure while Icons initializes is an Error, not
			// an Exception, so this catch does not turn it into null.
			return null;
		}
	}

	
}
