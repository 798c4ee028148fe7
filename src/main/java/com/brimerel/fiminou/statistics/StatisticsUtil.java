/*
 * The app's statistics events. Each method builds its payloads (with StatiticsData where it has a
 * builder for them, else a small name/value map) and hands them to XLStatistics under a fixed
 * event id. Nothing here throws for null or empty values.
 */
package com.brimerel.fiminou.statistics;

import com.brimerel.fiminou.item.StatiticsData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry points only, each sending one fixed event id with its payloads straight through to
 * XLStatistics.report.
 */
public class StatisticsUtil {

	/**
	 * Turns alternating key and value arguments into one payload map.
	 */
	private static Map<String, String> values(String... keysAndValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The bound i + 1 < length drops an unpaired trailing key, so values("name", "a", "time")
		// gives {name=a}; a key given twice keeps its first position but takes the later value.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * All file events share this three-field payload, so their fields always come out in the order
	 * name, group, time.
	 */
	private static Map<String, String> file(String fileName, String groupName, String fileTime) {
		return values("name", fileName, "group", groupName, "time", fileTime);
	}

	/** "logo" for a launcher start, "push" for a start from the notification. */
	public static void statLaunchSource(String from) {
		// With a single payload, report sends it as one JSON object rather than an array.
		XLStatistics.report("launch_source", StatiticsData.createFrom(from));
	}

	/** "on" or "off". */
	public static void trackSwitchState(String operation) {
		XLStatistics.report("notify_switch", StatiticsData.createSwitchOperation(operation));
	}

	public static void trackSettingOpened() {
		// With no payloads, report passes an empty label, so only the event id is recorded.
		XLStatistics.report("setting_opened");
	}

	public static void statFileSource(String appName) {
		XLStatistics.report("file_source_opened", StatiticsData.createAppName(appName));
	}

	public static void onFileListCreated() {
		XLStatistics.report("file_list_created");
	}

	public static void onGroupRenamed(String oldName, String newName) {
		// Two payloads make report send a JSON array whose first element is the old name and whose
		// second is the new one.
		XLStatistics.report("group_renamed", StatiticsData.createOldCategory(oldName), StatiticsData.createNewCategory(newName));
	}

	/** The shared files that still exist, typed with the group name, and the page they came from. */
	public static void reportShare(List<String> filePaths, String groupName, String statisticsTag) {
		// The file list and the source tag arrive as a two-element array in that order, so the tag
		// is the second element.
		XLStatistics.report("share", StatiticsData.createStateFiles(filePaths, groupName), StatiticsData.createFrom(statisticsTag));
	}

	public static void onScreenshotNotified(String fileName, String fileTime) {
		// The group is left out here, unlike the file() payload, so this map has only name and
		// time.
		XLStatistics.report("screenshot_notified", values("name", fileName, "time", fileTime));
	}

	public static void logMoreAppTagClick() {
		XLStatistics.report("more_app_tag_click");
	}

	public static void onSearchTagClick(String tag, String typeName) {
		XLStatistics.report("search_tag_click", StatiticsData.createSearchContent(tag, typeName));
	}

	public static void reportSearchResultShow() {
		XLStatistics.report("search_result_show");
	}

	public static void onOcrTextClick(String filePath, String groupName, String fileName, String cropTypeName) {
		// The first payload is a plain map keyed path, group, name and the second comes from
		// StatiticsData, so one event mixes both payload forms in its array.
		XLStatistics.report("ocr_text_click", values("path", filePath, "group", groupName, "name", fileName), StatiticsData.createFrom(cropTypeName));
	}

	public static void onCropShown(String fileName, String groupName, String fileTime, String fromLabel) {
		XLStatistics.report("crop_shown", file(fileName, groupName, fileTime), StatiticsData.createFrom(fromLabel));
	}

	public static void onCropAreaChanged(String fileName, String groupName, String fileTime) {
		XLStatistics.report("crop_area_changed", file(fileName, groupName, fileTime));
	}

	public static void onPopUpHintClicked(String filePath, String groupName, String fileTime, String fromLabel) {
		// The fields are keyed path rather than name, which is why file() is not used here.
		XLStatistics.report("popup_hint_click", values("path", filePath, "group", groupName, "time", fileTime), StatiticsData.createFrom(fromLabel));
	}

	public static void onOcrRequest(String fileName, String groupName, String fileTime) {
		XLStatistics.report("ocr_request", file(fileName, groupName, fileTime));
	}

	public static void onOcrCancelled() {
		XLStatistics.report("ocr_cancelled");
	}

	public static void onOcrFailed(String fileName, String groupName, String fileTime, String reason) {
		XLStatistics.report("ocr_failed", file(fileName, groupName, fileTime), StatiticsData.createOcrFailCode(reason));
	}

	public static void onOcrSucceeded(String fileName, String groupName, String fileTime, String text) {
		XLStatistics.report("ocr_succeeded", file(fileName, groupName, fileTime), StatiticsData.createOcrResultContent(text));
	}

	public static void onOcrResultCopied(String fileName, String groupName, String fileTime) {
		XLStatistics.report("ocr_result_copied", file(fileName, groupName, fileTime));
	}

	public static void onOcrResultModified(String fileName, String groupName, String fileTime, String typeName,
			String originalText, String modifiedText) {
		// The payloads form a four-element array: the file fields, the type, the text before the
		// edit and the text after it, in that order.
		XLStatistics.report("ocr_result_modified", file(fileName, groupName, fileTime), StatiticsData.createFrom(typeName),
				StatiticsData.createOldOcrContent(originalText), StatiticsData.createNewOcrContent(modifiedText));
	}

	public static void onOcrResultConfirmed(String fileName, String groupName, String fileTime, String typeName, String text) {
		// Unlike the modified event, this sends only the confirmed text, in a three-element array.
		XLStatistics.report("ocr_result_confirmed", file(fileName, groupName, fileTime), StatiticsData.createFrom(typeName),
				StatiticsData.createOcrContent(text));
	}
}
