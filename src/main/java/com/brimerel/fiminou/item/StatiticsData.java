/*
 * Builds small Gson-serializable payload objects for statistics events and turns them into JSON.
 * Each nested class wraps one or a few public fields whose @SerializedName fixes the JSON key.
 * Each static create method fills one fresh instance from its arguments, and toJson then
 * serializes any of them. File lists come either from FileItem records (name, group, size) or from
 * paths read from disk, where only files that exist are kept.
 */
package com.brimerel.fiminou.item;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brimerel.fiminou.dao.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatiticsData {
    /**
     * Shared entry type reused by SigleStatFile, StateFiles and StateNewFiles, so every file
     * record in the JSON carries the same three keys.
     */
    public static class StatFile {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("size")
        public long size;
    }

    /**
     * Wraps a single StatFile so it appears as a nested object under the key file, e.g.
     * {"file":{"name":...,"type":...,"size":...}}.
     */
    public static class SigleStatFile {
        @SerializedName("file")
        public StatFile file;
    }

    /**
     * StateFiles and StateNewFiles hold the same kind of StatFile list and differ only in the JSON
     * key, files versus newfiles. The list starts empty, so an instance with no entries serializes
     * as an empty array.
     */
    public static class StateFiles {
        @SerializedName("files")
        public List<StatFile> files = new ArrayList<StatFile>();
    }

    public static class StateNewFiles {
        @SerializedName("newfiles")
        public List<StatFile> newFiles = new ArrayList<StatFile>();
    }

    public static class From {
        @SerializedName("from")
        public String from;
    }

    public static class AppName {
        @SerializedName("name")
        public String appName;
    }

    public static class SearchContent {
        @SerializedName("content")
        public String content;
        @SerializedName("type")
        public String type;
    }

    public static class SwitchOperation{
        @SerializedName("operation")
        public String operation;
    }
    public static class NewCategory{
        @SerializedName("new_name")
        public String newName;
    }
    public static class OldCategory{
        @SerializedName("old_name")
        public String oldName;
    }

    public static class OcrFailCode{
        @SerializedName("code")
        public String code;
    }
    public static class OcrResultContent{
        @SerializedName("content")
        public String content;
    }

    public static class OldOcrContent{
        @SerializedName("old_content")
        public String oldContent;
    }

    public static class NewOcrContent{
        @SerializedName("new_content")
        public String newContent;
    }
    public static class OcrContent{
        @SerializedName("content")
        public String content;
    }

    /**
     * A new Gson is created on each call. By default Gson omits null fields, so a wrapper whose
     * field was never set serializes as {}.
     */
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    public static SwitchOperation createSwitchOperation(String hdOrNot){
        SwitchOperation so=new SwitchOperation();
        so.operation=hdOrNot;
        return so;
    }

    public static OcrContent createOcrContent(String content){
        OcrContent ocrContent=new OcrContent();
        ocrContent.content=content;
        return ocrContent;
    }

    public static NewOcrContent createNewOcrContent(String newContent){
        NewOcrContent noc=new NewOcrContent();
        noc.newContent=newContent;
        return noc;
    }

    public static OldOcrContent createOldOcrContent(String oldOcrContent){
        OldOcrContent ooc=new OldOcrContent();
        ooc.oldContent=oldOcrContent;
        return ooc;
    }

    public static OcrResultContent createOcrResultContent(String content){
        OcrResultContent res=new OcrResultContent();
        res.content=content;
        return res;
    }

    public static OcrFailCode createOcrFailCode(String code){
        OcrFailCode d=new OcrFailCode();
        d.code=code;
        return d;
    }

    /**
     * Copies the FileItem's group name into the type field, and its file name and size into name
     * and size.
     */
    public static StatFile createStatFile(FileItem item) {
        StatFile f = new StatFile();
        f.name = item.getFileName();
        f.type = item.getGroupName();
        f.size = item.getFileSize();
        return f;
    }

    public static StatFile createStatFile(String name, String type, long size) {
        StatFile f = new StatFile();
        f.name = name;
        f.type = type;
        f.size = size;
        return f;
    }

    public static From createFrom(String from) {
        From f = new From();
        f.from = from;
        return f;
    }

    public static SearchContent createSearchContent(String content, String type) {
        SearchContent c = new SearchContent();
        c.type = type;
        c.content = content;
        return c;
    }

    /**
     * Builds its StatFile inline, with the same result as wrapping createStatFile(name, type,
     * size).
     */
    public static SigleStatFile createSingleStatFile(String name, String type, long size) {
        SigleStatFile f = new SigleStatFile();
        StatFile statFile = new StatFile();
        statFile.name = name;
        statFile.type = type;
        statFile.size = size;
        f.file = statFile;
        return f;
    }

    /**
     * Returns null, not an empty wrapper, when items is null; an empty list gives a wrapper with
     * an empty newFiles list. A null element in items fails inside createStatFile when its getters
     * are called.
     */
    public static StateNewFiles createStateNewFiles(List<FileItem> items) {
        StateNewFiles stateNewFiles = null;
        if (items != null) {
            stateNewFiles = new StateNewFiles();
            for (FileItem item : items) {
                stateNewFiles.newFiles.add(createStatFile(item));
            }
        }
        return stateNewFiles;
    }

    /**
     * Returns null for a null list. Each path is checked on disk at call time. For ["/a/x.png",
     * "/a/gone.png"] where only x.png exists, the result holds one entry named x.png with its
     * current length, and all entries share the given type.
     */
    public static StateFiles createStateFiles(List<String> files, String type) {
        StateFiles stateFiles = null;
        if (files != null) {

            stateFiles = new StateFiles();
            for (String file : files) {
                File f = new File(file);
                // Paths that no longer exist on disk are skipped
                if (f.exists()) {
                    String name = f.getName();
                    // The length is read separately from the exists check, so a file deleted in
                    // between is recorded with size 0.
                    long size = f.length();
                    stateFiles.files.add(createStatFile(name, type, size));
                }
            }

        }
        return stateFiles;
    }

    public static AppName createAppName(String name) {
        AppName appName = new AppName();
        appName.appName = name;
        return appName;
    }
    public static NewCategory createNewCategory(String newCategory){
        NewCategory nc=new NewCategory();
        nc.newName=newCategory;
        return nc;
    }

    public static OldCategory createOldCategory(String oldCategory){
        OldCategory oc=new OldCategory();
        oc.oldName=oldCategory;
        return oc;
    }
}
