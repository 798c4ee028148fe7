/*
 * Scan progress report: a total, a status code and the groups so far.
 */
package com.brimerel.fiminou.event;

import com.brimerel.fiminou.scanner.FileGroupItem;

import java.util.List;

public class ScanFileEvent {
    public int total;
    public int status;
    public List<FileGroupItem> groupItems;
}
