/*
 * Identifies which screen hosts a search list, which decides share tags and launch arguments.
 */
package com.brimerel.fiminou.search.adapter;

public enum SearchAdapter$Page {
    //所有文件页
    AllFile,
    //标签分类页
    FileSource,
    //图片文件分类页
    PictureFiles,

    SearchFiles,

    FileSourceCategory,
}
