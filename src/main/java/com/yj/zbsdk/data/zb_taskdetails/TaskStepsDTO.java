package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;
import java.util.List;

/** One step of a task: what to do (task_steps) or what to submit (validate_steps). */
public class TaskStepsDTO implements Serializable {
    /**
     * The class and its String and List fields serialize, as ZB_FullStepsActivity's "steps" extra
     * needs.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public int step;
    public String desc;
    public String text;
    public String content;
    /** The images of the step. */
    public List<String> img;
    /** What the user submitted for this step. */
    public String user_content;
    public String upContent;
}
