/*
 * Carries a path and an optional list of file groups, which starts as null.
 */
package com.brimerel.fiminou.event;

import com.brimerel.fiminou.scanner.FileGroupItem;

import java.util.List;

public class AppFileEvent {
    public String path;
    public List<FileGroupItem> fileGroups = null;
}
