/*
 * Packs a scan's total, status code and current group list into a ScanFileEvent and posts it on
 * the default EventBus.
 */
package com.brimerel.fiminou.event;

import com.brimerel.fiminou.scanner.FileGroupItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EventUitls{

    public static void postScanFileEvent(int total, int status, List<FileGroupItem> groupItems){
        ScanFileEvent scanFileEvent = new ScanFileEvent();
        scanFileEvent.total = total;
        scanFileEvent.status = status;
        scanFileEvent.groupItems = groupItems;
        // Fragments subscribe with onEventMainThread, so they receive this on the main thread
        // whatever thread posts it.
        EventBus.getDefault().post(scanFileEvent);
    }
}
