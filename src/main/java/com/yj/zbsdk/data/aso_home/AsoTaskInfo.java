package com.yj.zbsdk.data.aso_home;

import java.io.Serializable;

/** An ASO task of a list (the ASO list and search answers). */
public interface AsoTaskInfo extends Serializable {
}
