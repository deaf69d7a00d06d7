/*
 * Serializable record linking a program to a relation rate, carrying both a ProgramSummary and a
 * separate program id.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class RelatedProgramSummary implements Serializable {
    private static final long serialVersionUID = 808731408678865664L;
    /**
     * A boxed Long, so it is null until set.
     */
    private Long relationRate;
    private ProgramSummary programSummary;
    /**
     * Stored apart from programSummary, and nothing here checks that the two refer to the same
     * program.
     */
    private Long programId;

    public Long getRelationRate() {
        return relationRate;
    }

    public void setRelationRate(Long relationRate) {
        this.relationRate = relationRate;
    }

    public ProgramSummary getProgramSummary() {
        return programSummary;
    }

    public void setProgramSummary(ProgramSummary programSummary) {
        this.programSummary = programSummary;
    }

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }
}
