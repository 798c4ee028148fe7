/*
 * Carries a list of AppTag objects to EventBus subscribers.
 */
package com.brimerel.fiminou.event;

import com.brimerel.fiminou.dao.AppTag;

import java.util.List;

public class TopAppTagEvent {
    public List<AppTag> tags;
}
