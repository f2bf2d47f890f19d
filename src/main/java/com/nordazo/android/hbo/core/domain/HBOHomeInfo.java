/*
 * Serializable holder for two program lists, the featured programs and a schedule, filled through
 * the constructor or the setters, which store the given lists by reference.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class HBOHomeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<HBOProgram> featuredPrograms;
    private ArrayList<HBOProgram> schedule;

    public HBOHomeInfo() {
        super();
    }

    public HBOHomeInfo(ArrayList<HBOProgram> featuredPrograms,
                       ArrayList<HBOProgram> schedule) {
        super();
        this.featuredPrograms = featuredPrograms;
        this.schedule = schedule;
    }

    public ArrayList<HBOProgram> getFeaturedPrograms() {
        return featuredPrograms;
    }

    public void setFeaturedPrograms(ArrayList<HBOProgram> featuredPrograms) {
        this.featuredPrograms = featuredPrograms;
    }

    public ArrayList<HBOProgram> getSchedule() {
        return schedule;
    }

    public void setSchedule(ArrayList<HBOProgram> schedule) {
        this.schedule = schedule;
    }

    /**
     * Creates the schedule list on first use and ignores null programs, so adding works even on an
     * instance built with the no-argument constructor.
     */
    public void addSchedule(HBOProgram hboProgram) {
        if (this.schedule == null) {
            this.schedule = new ArrayList<HBOProgram>();
        }
        if (hboProgram != null) {
            this.schedule.add(hboProgram);
        }
    }
}
