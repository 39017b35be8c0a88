// A stand-in for the Moku task SDK's ClientSampleTaskDataList (com.fendasz.moku.planet), which is
// not served: one page of the wall's tasks.
package com.fendasz.moku.planet.source.bean;

import java.util.ArrayList;
import java.util.List;

public class ClientSampleTaskDataList {
    private List<ClientSampleTaskData> list = new ArrayList<>();

    public List<ClientSampleTaskData> getList() {
        return list;
    }
}
