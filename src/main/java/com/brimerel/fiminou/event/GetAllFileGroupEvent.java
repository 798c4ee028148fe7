/*
 * Reply to a file-group request: the groups found and the category they belong to, which each list
 * fragment checks before using them.
 */
package com.brimerel.fiminou.event;

import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;

import java.util.List;

public class GetAllFileGroupEvent {
    public List<FileGroupItem> fileGroups;
    public FileConstant.FileCategory category;

    public GetAllFileGroupEvent(){
        fileGroups = null;
    }

}
