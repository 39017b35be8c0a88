// A stand-in for the Moku task SDK (not served): a page of the task wall's list.
package com.fendasz.moku.planet.source.bean;

import java.util.ArrayList;
import java.util.List;

public class ClientSampleTaskDataList {
    private final List<ClientSampleTaskData> list = new ArrayList<>();

    public List<ClientSampleTaskData> getList() {
        return list;
    }
}
